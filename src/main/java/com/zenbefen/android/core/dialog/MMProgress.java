/*
 * Wraps ProgressDialog.show with no title and an indeterminate spinner, and returns the shown
 * dialog so the caller can dismiss it later.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal progress dialog with a message.
 */
public class MMProgress {

    /** Shows the dialog; cancelable whether Back closes it. */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }
}
