/*
 * Main screen. onCreate inflates the layout, checks that each required view exists, then wires the
 * header nav button and the bottom navigation bar. showFragment swaps the content of
 * fragment_container and tags each fragment with its menu item id as a string, so a repeated
 * request for the fragment already on top does nothing. onResume shows the main item when no
 * fragment exists yet. onPause asks each placed TextCanvasWidget to redraw.
 */
package com.talrero.textbasic;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.talrero.textbasic.databinding.MainBinding;
import com.talrero.textbasic.widget.TextCanvasWidget;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.PrimaryFragment;
import app.settings.SecondaryFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import listeners.NavButtonClickListener;
import listeners.NavItemSelectedListener;

import ui.ViewFinder;

public final class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set only in onCreate, once all views are found. onResume throws if it is still unset.
     */
    public MainBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and not attached, so setContentView below adds it to the
        // window.
        View view = getLayoutInflater().inflate(R.layout.main, null, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        int missingId = R.id.header_text;
        if (ViewFinder.findChildViewById(view, R.id.header_text) != null) {
            missingId = R.id.bottom_nav;
            BottomNavigationView bottomNav = (BottomNavigationView) ViewFinder.findChildViewById(view, R.id.bottom_nav);
            if (bottomNav != null) {
                missingId = R.id.header_image;
                if (ViewFinder.findChildViewById(view, R.id.header_image) != null) {
                    missingId = R.id.nav_button;
                    ImageView navButton = (ImageView) ViewFinder.findChildViewById(view, R.id.nav_button);
                    if (navButton != null) {
                        missingId = R.id.header;
                        if (ViewFinder.findChildViewById(view, R.id.header) != null) {
                            missingId = R.id.fragment_container;
                            if (ViewFinder.findChildViewById(view, R.id.fragment_container) != null) {
                                // The root must be a LinearLayout for this cast to succeed. The
                                // header, header image and fragment container are only checked for
                                // presence and are not kept.
                                LinearLayout root = (LinearLayout) view;
                                this.binding = new MainBinding(root, bottomNav, navButton, root);
                                setContentView(root);
                                this.binding.navButton.setOnClickListener(new NavButtonClickListener(this, 0));
                                this.binding.bottomNav.setOnItemSelectedListener(new NavItemSelectedListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup failed; missingId still holds the id of the view that was not
        // found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns true only when a replace transaction was committed. Any id other than item_main gets
     * a SecondaryFragment. Example: if the top fragment's tag equals String.valueOf(itemId), it
     * returns false and the current fragment stays.
     */
    public final boolean showFragment(int itemId) {
        // Built before the checks below and simply dropped when one of them returns false.
        Fragment fragment = itemId == R.id.item_main ? new PrimaryFragment() : new SecondaryFragment();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        if (!fragments.isEmpty()) {
            // Only the last fragment in the manager's list is compared, by its tag, so an untagged
            // fragment on top never blocks a replace.
            String tag = fragments.get(fragments.size() - 1).getTag();
            if (tag != null && tag.equals(String.valueOf(itemId))) {
                return false;
            }
        }
        if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED) {
            return false;
        }
        // Replaces whatever sits in fragment_container, keyed by the item id as tag. Committed
        // without allowing state loss, so this throws if called after the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, String.valueOf(itemId)).commit();
        return true;
    }

    @Override
    public final void onPause() {
        // Sends the standard widget update action with the provider's ids. AppWidgetProvider
        // routes this to TextCanvasWidget.onUpdate, so the widgets refresh whenever the app leaves
        // the foreground.
        for (Class<TextCanvasWidget> cls : new Class[]{TextCanvasWidget.class}) {
            Intent intent = new Intent(this, cls);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The ids come from the manager for this provider's component. If no widget is placed,
            // the array is empty and onUpdate is not called.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(getApplication(), cls)));
            sendBroadcast(intent);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An empty fragment manager means nothing is shown yet, as on first launch. Once a
        // fragment exists, later resumes leave it in place.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            if (this.binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            // Marks the main item in the bar so the selection matches the fragment shown next.
            this.binding.bottomNav.setSelectedItemId(R.id.item_main);
            showFragment(R.id.item_main);
        }
    }
}
