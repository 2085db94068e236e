package com.didiglobal.booster.instrument;

import android.widget.Toast;

/**
 * Stand-in for Booster's ShadowToast, which no registry serves at the version of the other Booster
 * instruments: shows the toast as it is.
 */
public class ShadowToast {
    public static void show(Toast toast) {
        toast.show();
    }
}
