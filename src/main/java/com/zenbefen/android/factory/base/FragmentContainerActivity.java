/*
 * Builds a fresh fragment only on first creation, because after re-creation the fragment manager
 * restores the earlier one. A missing name, or any failure to load, construct or cast the named
 * class, ends the screen.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The screen of a fragment opened by name (Go2Util): creates the fragment named by the "fragment"
 * extra with the "bundle" extra as its arguments.
 */
public class FragmentContainerActivity extends BaseFragmentActivity {
    public static final String FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            // Needs an accessible no-argument constructor on the named class.
            Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra(FRAGMENT)).getDeclaredConstructor().newInstance();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            finish();
        }
    }
}
