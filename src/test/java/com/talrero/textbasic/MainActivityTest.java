/*
 * Drives MainActivity under Robolectric through its bottom navigation, nav button and quotes list.
 * shown and select flush the main looper so fragment transactions run before each check, and list
 * lays the quotes RecyclerView out so its rows exist. The tests cover the opening screen,
 * switching screens, the nav button keeping the bar in step, editing and adding quotes, and saving
 * them on leaving.
 */
package com.talrero.textbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PrimaryFragment;
import app.settings.SecondaryFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static Fragment shown(MainActivity activity) {
        // Fragment transactions run as posted main-looper tasks; idling runs them so the fragment
        // list is current.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Exactly one fragment means switching replaced the old screen rather than adding one
        // beside it.
        assertEquals(1, fragments.size());
        return fragments.get(0);
    }

    static void select(MainActivity activity, int item) {
        // Setting the id fires NavItemSelectedListener as a tap would.
        activity.binding.bottomNav.setSelectedItemId(item);
        shown(activity);
    }

    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = ((PrimaryFragment) shown(activity)).getBinding().list;
        // measure(0, 0) is an UNSPECIFIED spec; the 1000 by 1000 layout lets the RecyclerView
        // create holders for its rows, without which findViewHolderForAdapterPosition returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static EditText row(RecyclerView list, int position) {
        return (EditText) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherShowsQuotesScreenWithItsItemSelected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof PrimaryFragment);
        // The fragment is tagged with its menu item id written as a string.
        assertEquals(String.valueOf(R.id.item_main), fragment.getTag());
        assertEquals(R.id.item_main, activity.binding.bottomNav.getSelectedItemId());
    }

    @Test
    public void bottomBarSwitchesScreensAndTheShownOneAddsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, R.id.item_settings);
        Fragment settings = shown(activity);
        assertTrue(settings instanceof SecondaryFragment);
        // Showing the screen already shown returns false and leaves the same fragment in place.
        assertFalse(activity.showFragment(R.id.item_settings));
        assertEquals(settings, shown(activity));
        select(activity, R.id.item_main);
        assertTrue(shown(activity) instanceof PrimaryFragment);
    }

    @Test
    public void navButtonOpensSettingsAndTheBarFollows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click goes through the bottom bar, so its selected item follows.
        activity.binding.navButton.performClick();
        assertTrue(shown(activity) instanceof SecondaryFragment);
        assertEquals(R.id.item_settings, activity.binding.bottomNav.getSelectedItemId());
    }

    @Test
    public void quotesAreListedEditableAndTheFabAddsAnEmptyRow() {
        // With nothing saved, getQuotes splits the empty string into one empty quote, so the list
        // starts with one row.
        assertEquals(1, list(Robolectric.buildActivity(MainActivity.class).setup().get()).getAdapter().getItemCount());
        RuntimeEnvironment.getApplication().getSharedPreferences("textbasicprefs", Context.MODE_PRIVATE)
                .edit().putString("quotes", "one\ufffftwo").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(activity);
        assertEquals("two", row(list, 1).getText().toString());
        PrimaryFragment fragment = (PrimaryFragment) shown(activity);
        fragment.getBinding().fab.performClick();
        // Laid out again so the inserted row gets a holder.
        list = list(activity);
        assertEquals(Arrays.asList("one", "two", ""), fragment.getQuoteAdapter().getItems());
        // setText fires the row's watcher, which writes into the adapter's items.
        row(list, 2).setText("three");
        assertEquals("three", fragment.getQuoteAdapter().getItems().get(2));
    }

    @Test
    public void leavingSavesTheQuotesWithoutBlankOnesAndReturningShowsThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrimaryFragment fragment = (PrimaryFragment) shown(activity);
        row(list(activity), 0).setText("first");
        fragment.getBinding().fab.performClick();
        fragment.getBinding().fab.performClick();
        row(list(activity), 1).setText("second");
        select(activity, R.id.item_settings);
        assertEquals("first\uffffsecond", activity.getSharedPreferences("textbasicprefs", Context.MODE_PRIVATE).getString("quotes", null));
        select(activity, R.id.item_main);
        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("first", row(list, 0).getText().toString());
        assertEquals("second", row(list, 1).getText().toString());
    }
}
