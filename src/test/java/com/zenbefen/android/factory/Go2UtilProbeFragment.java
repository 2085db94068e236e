package com.zenbefen.android.factory;

import androidx.fragment.app.Fragment;

/** Test-only screen "Go2UtilProbe": a fragment opened by name (no first-commit fragment builds alone yet). */
public class Go2UtilProbeFragment extends Fragment {
}
