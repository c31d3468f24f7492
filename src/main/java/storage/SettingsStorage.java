package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings and quotes, kept in the "textbasicprefs" preferences that DriveAgent backs up.
 */
public final class SettingsStorage {
    public final SharedPreferences prefs;

    public SettingsStorage(Context context) {
        prefs = context.getSharedPreferences("textbasicprefs", Context.MODE_PRIVATE);
    }

    /** The saved quotes, split on U+FFFF; with nothing saved, one empty quote. */
    public final List<String> getQuotes() {
        // The -1 limit keeps trailing empty quotes, so "a" followed by U+FFFF gives two. The
        // ArrayList makes the result growable.
        return new ArrayList<>(Arrays.asList(prefs.getString("quotes", "").split("\uffff", -1)));
    }

    /** The widget position, 0 to 8 in row order, where 4 is the middle. */
    public final int getGravity() {
        return prefs.getInt("widgetposition", 4);
    }
}
