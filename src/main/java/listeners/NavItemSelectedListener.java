/*
 * Routes each bottom navigation selection to MainActivity.showFragment with the chosen item's id.
 */
package listeners;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.talrero.textbasic.MainActivity;

/**
 * Shows the screen of the chosen bottom navigation item.
 */
public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public NavItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The result decides whether the bar marks the item selected; the tests expect false when
        // that screen is already shown.
        return activity.showFragment(item.getItemId());
    }
}
