package com.talrero.textbasic.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * View binding of the main layout, made by MainActivity once every view it needs is found.
 */
public final class MainBinding {
    private final LinearLayout rootView;
    /**
     * Public so that NavButtonClickListener and the tests can reach the bottom navigation and the
     * nav button directly.
     */
    public final BottomNavigationView bottomNav;
    public final ImageView navButton;

    public MainBinding(LinearLayout rootView, BottomNavigationView bottomNav, ImageView navButton, LinearLayout root) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.navButton = navButton;
    }

    /**
     * Returns the view passed as rootView.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
