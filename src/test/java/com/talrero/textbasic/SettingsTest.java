/*
 * Checks the settings screen and the quote renderer under Robolectric. The screen tests open
 * settings through MainActivity's bottom bar, act on its views as a user would, and read the
 * preferences file directly to see each change stored at once with its type and restored after
 * leaving and coming back. The renderer tests write preferences, call
 * QuoteImage.Renderer.createQuoteBitmap, and judge the bitmap by counting pixel colours or by
 * bounding the drawn pixels.
 */
package com.talrero.textbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.talrero.textbasic.databinding.FragmentSettingsBinding;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import quote.QuoteImage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric builds a fresh application for each test, so every test starts from empty
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same file name SettingsStorage opens, so writes here are what the app reads.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("textbasicprefs", Context.MODE_PRIVATE);

    private static FragmentSettingsBinding open(MainActivity activity) {
        // Binds anew on each call because the shown fragment's view can be a new one after
        // returning to the screen.
        MainActivityTest.select(activity, R.id.item_settings);
        return FragmentSettingsBinding.bind(MainActivityTest.shown(activity).requireView());
    }

    private static ImageButton[] positions(FragmentSettingsBinding b) {
        // Row order, matching widgetposition: index 4 is the middle, 8 the bottom right.
        return new ImageButton[]{b.buttonTopLeft, b.buttonTopMiddle, b.buttonTopRight, b.buttonMiddleLeft,
                b.buttonMiddleMiddle, b.buttonMiddleRight, b.buttonBottomLeft, b.buttonBottomMiddle, b.buttonBottomRight};
    }

    /** Only the button at index shows the theme's highlight. */
    private static void assertHighlighted(FragmentSettingsBinding b, int index) {
        TypedValue highlight = new TypedValue();
        // resolveRefs true makes highlight.data hold the colour itself rather than a reference to
        // it.
        b.previewImage.getContext().getTheme().resolveAttribute(R.attr.colorSecondary, highlight, true);
        ImageButton[] buttons = positions(b);
        for (int i = 0; i < buttons.length; i++) {
            // Every button background must be a ColorDrawable, or the cast throws; the
            // unhighlighted ones must be colour 0, fully transparent.
            assertEquals(i == index ? highlight.data : 0, ((ColorDrawable) buttons[i].getBackground()).getColor());
        }
    }

    /** Runs a user's change and checks that it is saved at once and redraws the preview. */
    private void change(FragmentSettingsBinding b, Runnable action, String key, Object saved) {
        Object before = b.previewImage.getDrawable();
        action.run();
        // getAll keeps stored types, so Integer 40, Boolean true and Float 6f must match exactly;
        // an int saved where a float is expected fails.
        assertEquals(saved, prefs.getAll().get(key));
        // Only checks that a new drawable object was set, not that its pixels differ.
        assertNotSame(before, b.previewImage.getDrawable());
    }

    private static void scroll(NumberPicker picker, int value) {
        // setValueInternal with true notifies the picker's value-change listener as a user scroll
        // does, which the public setValue does not.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void settingsOpenWithTheDefaults() {
        FragmentSettingsBinding b = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(18, b.textSizePicker.getValue());
        assertEquals(20, b.transparencyPicker.getValue());
        // mInputText is NumberPicker's own text field; the picker shows the value 20 as 100%.
        assertEquals("100%", ((EditText) ReflectionHelpers.getField(b.transparencyPicker, "mInputText")).getText().toString());
        assertEquals(8, b.outlineSizePicker.getValue());
        assertEquals(false, b.invertedSwitch.isChecked() || b.randomSwitch.isChecked());
        assertEquals("Sans serif", b.typefaceDropdown.getText().toString());
        assertEquals(R.id.normal, b.typefaceStyleToggle.getCheckedButtonId());
        assertEquals(R.id.background_default, b.backgroundToggle.getCheckedButtonId());
        // The outline picker stays hidden with the default background and appears once the
        // screenshot background is chosen below.
        assertEquals(View.GONE, b.outlineSizePicker.getVisibility());
        assertHighlighted(b, 4);
    }

    @Test
    public void everyChangeIsSavedAndRedrawnAndComesBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentSettingsBinding b = open(activity);
        change(b, () -> scroll(b.textSizePicker, 40), "textsize", 40);
        change(b, () -> scroll(b.transparencyPicker, 10), "transparency", 10);
        change(b, () -> b.invertedSwitch.performClick(), "inverted", true);
        change(b, () -> b.randomSwitch.performClick(), "random", true);
        // Position 1 in the dropdown is saved as typeface 1 and shows as Serif when the screen
        // reopens.
        change(b, () -> b.typefaceDropdown.getOnItemClickListener().onItemClick(null, null, 1, 1), "typeface", 1);
        change(b, () -> b.typefaceStyleToggle.findViewById(R.id.bold).performClick(), "typefacestyle", 1);
        change(b, () -> b.backgroundToggle.findViewById(R.id.background_custom).performClick(), "backgroundtype", 2);
        assertEquals(context.getString(0x7f110035), b.backgroundInfo.getText().toString());
        change(b, () -> b.backgroundToggle.findViewById(R.id.background_default).performClick(), "backgroundtype", 0);
        assertEquals(View.GONE, b.backgroundInfo.getVisibility());
        change(b, () -> b.backgroundToggle.findViewById(R.id.background_screenshot).performClick(), "backgroundtype", 1);
        assertEquals(context.getString(0x7f11009d), b.backgroundInfo.getText().toString());
        assertEquals(View.VISIBLE, b.outlineSizePicker.getVisibility());
        change(b, () -> scroll(b.outlineSizePicker, 6), "outlinesize", 6f);
        change(b, () -> b.buttonBottomRight.performClick(), "widgetposition", 8);
        assertHighlighted(b, 8);
        // setValue does not notify the listener, so the 5f checked after leaving shows that the
        // picker's value is saved when the screen is left.
        b.outlineSizePicker.setValue(5);

        MainActivityTest.select(activity, R.id.item_main);
        assertEquals(5f, prefs.getFloat("outlinesize", 0), 0);
        FragmentSettingsBinding back = open(activity);
        assertEquals(40, back.textSizePicker.getValue());
        assertEquals(10, back.transparencyPicker.getValue());
        assertTrue(back.invertedSwitch.isChecked() && back.randomSwitch.isChecked());
        assertEquals("Serif", back.typefaceDropdown.getText().toString());
        assertEquals(R.id.bold, back.typefaceStyleToggle.getCheckedButtonId());
        assertEquals(R.id.background_screenshot, back.backgroundToggle.getCheckedButtonId());
        assertHighlighted(back, 8);
        // inverted: the text is dark, the outline light and half transparent, all on the right
        Bitmap preview = ((BitmapDrawable) back.previewImage.getDrawable()).getBitmap();
        // Compares the product, so the check holds for any width and height with that area.
        assertEquals(1024 * 168, preview.getWidth() * preview.getHeight());
        int left = preview.getWidth(), right = 0, text = 0, outline = 0;
        for (int x = 0; x < preview.getWidth(); x++) {
            for (int y = 0; y < preview.getHeight(); y++) {
                int pixel = preview.getPixel(x, y);
                // left starts at the width, so the first non-transparent column lowers it; right
                // ends as the last such column, since x only rises.
                left = pixel == 0 ? left : Math.min(left, x);
                right = pixel == 0 ? right : x;
                text += pixel == 0xFF000000 ? 1 : 0;
                outline += pixel == 0x80FFFFFF ? 1 : 0;
            }
        }
        // A gap to the right edge smaller than the left margin means the drawing leans right, as
        // the bottom right position asks.
        assertTrue(preview.getWidth() - right < left);
        assertTrue(text > 0 && outline > 0);
    }

    /** The colour that most pixels with any alpha have. */
    private static int most(Bitmap bitmap) {
        // Pixels of value 0 are skipped, so a fully transparent background never wins.
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    counts.merge(bitmap.getPixel(x, y), 1, Integer::sum);
                }
            }
        }
        // A tie goes to whichever entry HashMap order meets first; with no drawn pixel at all, get
        // throws NoSuchElementException.
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
    }

    private int bubble(boolean inverted, int transparency) {
        // commit, not apply, so the values are written before the renderer reads them.
        prefs.edit().putBoolean("inverted", inverted).putInt("transparency", transparency).commit();
        // The most frequent colour stands for the bubble, whose pixels outnumber the text's.
        return most(QuoteImage.Renderer.createQuoteBitmap(context, true, null, 4));
    }

    @Test
    public void quoteColoursSwapWhenInvertedAndTheBubbleTakesTheChosenAlpha() {
        // alphaToHex maps a percentage to two hex digits: 100 gives FF, 50 gives 80, 0 gives 00.
        assertEquals("FF", QuoteImage.Renderer.alphaToHex(100));
        assertEquals("80", QuoteImage.Renderer.alphaToHex(50));
        assertEquals("00", QuoteImage.Renderer.alphaToHex(0));
        // At 20 steps the bubble is opaque: black when not inverted, white when inverted.
        assertEquals(0xFF000000, bubble(false, 20));
        assertEquals(0xFFFFFFFF, bubble(true, 20));
        // 10 steps give alpha 0x80, the value alphaToHex gives for 50, just as 20 steps give full
        // alpha.
        assertEquals(0x80FFFFFF, bubble(true, 10));
        // a fully transparent bubble leaves the text as the only colour
        assertEquals(0xFFFFFFFF, bubble(false, 0));
        // above 20 steps the bubble is opaque black whatever the colours
        assertEquals(0xFF000000, bubble(true, 21));
    }

    @Test
    public void eachPositionPlacesTheQuoteInItsCell() {
        // A short quote keeps the drawn pixels inside one cell.
        prefs.edit().putString("quotes", "Hi").commit();
        for (int position = 0; position < 9; position++) {
            prefs.edit().putInt("widgetposition", position).commit();
            // The scan reads 300 by 300 pixels, so the bitmap must be at least that large or
            // getPixel throws.
            Bitmap bitmap = QuoteImage.Renderer.createQuoteBitmap(context, false, new Pair<>(100, 100), 0);
            int left = 300, right = 0, top = 300, bottom = 0;
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (bitmap.getPixel(x, y) != 0) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            // (left + right) / 200 is the centre x divided by 100, the cell index for 100 pixel
            // cells: position 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so its centre must fall
            // within x 200 to 299 and y 100 to 199.
            assertEquals("column of " + position, position % 3, (left + right) / 200);
            assertEquals("row of " + position, position / 3, (top + bottom) / 200);
        }
    }
}
