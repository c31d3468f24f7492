package com.talrero.textbasic;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.Lifecycle;

import com.talrero.textbasic.databinding.MainBinding;
import com.talrero.textbasic.widget.TextCanvasWidget;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.PrimaryFragment;
import app.settings.SecondaryFragment;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import listeners.NavButtonClickListener;
import listeners.NavItemSelectedListener;

import ui.ViewFinder;

public final class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX;
    public MainBinding binding;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is inflated without a parent, so the root LinearLayout becomes the content view
        // unattached.
        View inflate = getLayoutInflater().inflate(R.layout.main, null, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        int i = R.id.header_text;
        if ((TextView) ViewFinder.findChildViewById(inflate, R.id.header_text) != null) {
            i = R.id.bottom_nav;
            BottomNavigationView bottomNav = (BottomNavigationView) ViewFinder.findChildViewById(inflate, R.id.bottom_nav);
            if (bottomNav != null) {
                i = R.id.header_image;
                if ((ImageView) ViewFinder.findChildViewById(inflate, R.id.header_image) != null) {
                    i = R.id.nav_button;
                    ImageView navButton = (ImageView) ViewFinder.findChildViewById(inflate, R.id.nav_button);
                    if (navButton != null) {
                        i = R.id.header;
                        if ((ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.header) != null) {
                            // Only the bottom nav and nav button are kept in the binding; the
                            // other lookups are presence checks.
                            i = R.id.fragment_container;
                            if ((FragmentContainerView) ViewFinder.findChildViewById(inflate, R.id.fragment_container) != null) {
                                LinearLayout root = (LinearLayout) inflate;
                                this.binding = new MainBinding(root, bottomNav, navButton, root);
                                setContentView(root);
                                MainBinding mainBinding = this.binding;
                                if (mainBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                mainBinding.navButton.setOnClickListener(new NavButtonClickListener(this, 0));
                                MainBinding mainBinding2 = this.binding;
                                if (mainBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                mainBinding2.bottomNav.setOnItemSelectedListener(new NavItemSelectedListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup failed; i still holds the id of the view that was not found.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final boolean showFragment(int i) {
        // Any id other than item_main opens the secondary screen.
        Fragment fragment = i == R.id.item_main ? new PrimaryFragment() : new SecondaryFragment();
        Collection fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        int i2 = 0;
        if (!fragments.isEmpty()) {
            // Each fragment is tagged with the string form of its item id, so a matching top tag
            // means that screen is already showing and nothing is added.
            String str = ((Fragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1)).getTag();
            if (str != null && str.equals(String.valueOf(i))) {
                i2 = 1;
            }
            if (i2 != 0) {
                return false;
            }
        }
        // Only a fragment that has not yet been attached can be added.
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            return false;
        }
        // Replaces whatever sits in fragment_container, keyed by the item id as tag. Committed
        // without allowing state loss, so this throws if called after the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, String.valueOf(i)).commit();
        return true;
    }

    @Override
    public final void onPause() {
        // Asks every widget of each listed provider to redraw, so widgets reflect changes made
        // while the app was open.
        for (Class<TextCanvasWidget> cls : new Class[]{TextCanvasWidget.class}) {
            Intent intent = new Intent(this, cls);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(getApplication(), cls)));
            sendBroadcast(intent);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the main screen only on first resume; when fragments already exist, the current
        // screen is left as it is.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            MainBinding mainBinding = this.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                mainBinding = null;
            }
            mainBinding.bottomNav.setSelectedItemId(R.id.item_main);
            showFragment(R.id.item_main);
        }
    }
}
