/*
 * Drives the text widget provider under Robolectric and reads back the bitmap it draws into the
 * drawing board image. Each test saves quotes and an average size in the app's shared preferences,
 * then places a widget through the shadow widget manager, which draws from those values. Quotes
 * are told apart by the horizontal span of their inked pixels: each quote is first drawn alone to
 * learn its span, then matched against a widget holding several. Other tests check the redraw size
 * after an options change, the refresh button, the update broadcast sent when the activity pauses,
 * and which preference file the backup agent copies.
 */
package com.talrero.textbasic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupAgentHelper;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.talrero.textbasic.widget.TextCanvasWidget;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import storage.SettingsStorage;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the widget draws from; each test writes its quotes and counters
     * here before placing or updating a widget.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("textbasicprefs", Context.MODE_PRIVATE);
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    private Bitmap drawn(int id) {
        // Idle the main looper first so that pending widget updates have set their views before
        // the board is read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView board = widgets.getViewFor(id).findViewById(R.id.drawing_board);
        return ((BitmapDrawable) board.getDrawable()).getBitmap();
    }

    /** How wide the drawn quote is, which tells the quotes below apart. */
    private int inkWidth(int id) {
        Bitmap bitmap = drawn(id);
        // left starts past the last column and right at 0, so a fully transparent 200 px wide
        // bitmap yields 0 - 200 = -200 rather than 0.
        int left = bitmap.getWidth(), right = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any pixel whose ARGB value is not 0 counts as ink; because x grows in the outer
                // loop, right ends at the last inked column, so ink in columns 10 to 40 gives 30.
                if (bitmap.getPixel(x, y) != 0) {
                    left = Math.min(left, x);
                    right = x;
                }
            }
        }
        return right - left;
    }

    private int place(String quotes) {
        // The quotes and a 200 by 50 average size must be saved before the widget is created,
        // because creation draws from them at once.
        prefs.edit().putString("quotes", quotes).putInt("avgwidth", 200).putInt("avgheight", 50).commit();
        return widgets.createWidget(TextCanvasWidget.class, R.layout.widget);
    }

    private void update(int id) {
        // Calls the provider's onUpdate directly for this one id, the way a system update would
        // reach it.
        widgets.getAppWidgetProviderFor(id).onUpdate(context, manager, new int[]{id});
    }

    /** The ink width of each quote, drawn as the only saved one. */
    private int widthOf(String quote) {
        return inkWidth(place(quote));
    }

    @Test
    public void eachUpdateDrawsTheNextQuoteAndWraps() {
        // Each widthOf call overwrites the saved quotes, so these widths are taken one quote at a
        // time before the joined list is saved.
        int[] widths = {widthOf("I"), widthOf("II II II"), widthOf("III III III III")};
        int id = place("I\uffffII II II\uffffIII III III III");
        assertEquals(widths[1], inkWidth(id));
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) {
            update(id);
            order[i] = inkWidth(id);
        }
        // Starting from the second quote, four updates show the third, first, second and third
        // again, wrapping after the last.
        assertArrayEquals(new int[]{widths[2], widths[0], widths[1], widths[2]}, order);
    }

    @Test
    public void randomDrawsOneOfTheSavedQuotesAndABlankOneDrawsTheHint() {
        List<Integer> widths = Arrays.asList(widthOf("I"), widthOf("II II II"));
        // The random flag must be saved before placing the widget so that every draw reads it.
        prefs.edit().putBoolean("random", true).commit();
        int id = place("I\uffffII II II");
        for (int i = 0; i < 10; i++) {
            update(id);
            // Only membership is checked, since any saved quote may be picked on each update.
            assertTrue(widths.contains(inkWidth(id)));
        }
        prefs.edit().putBoolean("random", false).commit();
        // With random off, a quote of one space must draw exactly as wide as the string resource
        // with that id.
        assertEquals(widthOf(context.getString(0x7f110034)), widthOf(" "));
    }

    @Test
    public void optionsChangeRedrawsAtThreeTimesTheWidgetsSize() {
        int id = place("a\uffffb\uffffc");
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 360);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 640);
        // New maximum options of 360 by 640 trigger a redraw at three times each side, 1080 by
        // 1920, and are saved as the new average size.
        manager.updateAppWidgetOptions(id, options);
        Bitmap bitmap = drawn(id);
        assertEquals(1080, bitmap.getWidth());
        assertEquals(1920, bitmap.getHeight());
        assertEquals(360, prefs.getInt("avgwidth", 0));
        assertEquals(640, prefs.getInt("avgheight", 0));
    }

    @Test
    public void refreshAndLeavingTheAppUpdateTheWidgets() {
        int id = place("a\uffffb\uffffc");
        // After the draw on creation, one refresh click leaves quotecounter at 2 for these three
        // quotes.
        widgets.getViewFor(id).findViewById(R.id.refresh_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("quotecounter", -1));

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing the main activity sends an ACTION_APPWIDGET_UPDATE broadcast carrying the placed
        // widget's id and resets quotecounter to 0.
        app.pause();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.getAction());
        assertArrayEquals(new int[]{id}, sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertEquals(0, prefs.getInt("quotecounter", -1));
    }

    @Test
    public void backupAgentBacksUpTheAppsPreferences() {
        BackupAgentHelper agent = new DriveAgent();
        agent.onCreate();
        // Reads the backup dispatcher's private helper map by field name; the helper stored under
        // textbasicprefskey must name the same preference file that SettingsStorage opens, which
        // getSharedPreferences returns as the same object.
        Map<String, Object> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        String[] groups = ReflectionHelpers.getField(helpers.get("textbasicprefskey"), "mPrefGroups");
        assertEquals(new SettingsStorage(context).prefs, context.getSharedPreferences(groups[0], Context.MODE_PRIVATE));
    }
}
