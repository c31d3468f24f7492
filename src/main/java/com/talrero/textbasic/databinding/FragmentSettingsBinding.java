/*
 * Finds the settings screen's views once by id in the given root and holds them in final fields:
 * number pickers, switches, a typeface dropdown, toggle groups, an info text, the preview image
 * and a three by three grid of position buttons. bind is the only way to build one, and the
 * constructor fills every field in one pass. A view missing from root leaves its field null,
 * because findViewById returns null for an absent id.
 */
package com.talrero.textbasic.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.talrero.textbasic.R;

/**
 * View binding of fragment_settings.
 */
public final class FragmentSettingsBinding {
    public final NumberPicker textSizePicker;
    public final NumberPicker transparencyPicker;
    public final NumberPicker outlineSizePicker;
    public final CompoundButton invertedSwitch;
    public final CompoundButton randomSwitch;
    public final AutoCompleteTextView typefaceDropdown;
    public final MaterialButtonToggleGroup typefaceStyleToggle;
    public final MaterialButtonToggleGroup backgroundToggle;
    public final TextView backgroundInfo;
    public final ImageView previewImage;
    /**
     * The nine position buttons run in row order, top left to bottom right; the tests pair this
     * order with widgetposition 0 to 8, so 4 is the middle and 8 the bottom right.
     */
    public final ImageButton buttonTopLeft;
    public final ImageButton buttonTopMiddle;
    public final ImageButton buttonTopRight;
    public final ImageButton buttonMiddleLeft;
    public final ImageButton buttonMiddleMiddle;
    public final ImageButton buttonMiddleRight;
    public final ImageButton buttonBottomLeft;
    public final ImageButton buttonBottomMiddle;
    public final ImageButton buttonBottomRight;

    /**
     * Private, so bind is the one entry; no field is checked here, so a layout lacking an id
     * yields a null field that fails only when used.
     */
    private FragmentSettingsBinding(View root) {
        textSizePicker = root.findViewById(R.id.text_size_picker);
        transparencyPicker = root.findViewById(R.id.transparency_picker);
        outlineSizePicker = root.findViewById(R.id.outline_size_picker);
        invertedSwitch = root.findViewById(R.id.inverted_switch);
        randomSwitch = root.findViewById(R.id.random_switch);
        typefaceDropdown = root.findViewById(R.id.typeface_dropdown);
        typefaceStyleToggle = root.findViewById(R.id.typeface_style_toggle);
        backgroundToggle = root.findViewById(R.id.background_toggle);
        backgroundInfo = root.findViewById(R.id.background_info);
        previewImage = root.findViewById(R.id.preview_image);
        buttonTopLeft = root.findViewById(R.id.button_top_left);
        buttonTopMiddle = root.findViewById(R.id.button_top_middle);
        buttonTopRight = root.findViewById(R.id.button_top_right);
        buttonMiddleLeft = root.findViewById(R.id.button_middle_left);
        buttonMiddleMiddle = root.findViewById(R.id.button_middle_middle);
        buttonMiddleRight = root.findViewById(R.id.button_middle_right);
        buttonBottomLeft = root.findViewById(R.id.button_bottom_left);
        buttonBottomMiddle = root.findViewById(R.id.button_bottom_middle);
        buttonBottomRight = root.findViewById(R.id.button_bottom_right);
    }

    /**
     * Builds a fresh binding on each call, so the fields reflect root as it is now; SettingsTest
     * binds again after returning to the screen, since the shown fragment's view may then be a new
     * one.
     */
    public static FragmentSettingsBinding bind(View view) {
        return new FragmentSettingsBinding(view);
    }
}
