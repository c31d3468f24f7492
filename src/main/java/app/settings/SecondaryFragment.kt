/*
 * Shows the widget style settings screen. On view creation it loads each stored preference into
 * number pickers, switches, a typeface dropdown, two toggle groups and a 3×3 grid of position
 * buttons, then wires every control to refreshPreview. refreshPreview saves all current values
 * through saveSettings and then redraws the preview bitmap, so each edit is written at once, and
 * onPause saves once more. The fields widgetPosition, backgroundType, typeface and typefaceStyle
 * hold choices that have no single widget value to read back, so saveSettings copies them
 * alongside the pickers and switches. storage is assigned in onViewCreated, which must run before
 * either save path.
 */
package app.settings

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.NumberPicker
import com.talrero.textbasic.R
import com.talrero.textbasic.util.FragmentViewBindingDelegate
import com.google.android.material.button.MaterialButton
import quote.QuoteImage
import storage.SettingsStorage

class SecondaryFragment : ViewBindingFragment(R.layout.fragment_settings) {

    private val binding by FragmentViewBindingDelegate(this, SettingsBindingFactory)
    private lateinit var storage: SettingsStorage

    /**
     * Nine position buttons in row-major order, so index = row * 3 + column: index 4 is the centre
     * and index 6 is bottom-left.
     */
    private lateinit var gravityButtons: Array<ImageButton>
    /**
     * Index into gravityButtons. The 4 is only an initial value and is replaced from storage in
     * onViewCreated.
     */
    private var widgetPosition = 4
    /**
     * 0 is default, 1 is screenshot and 2 is custom. refreshPreview shows the outline picker and
     * info text for any nonzero value.
     */
    private var backgroundType = 0
    /**
     * Position in the R.array.typefaces list, saved under the "typeface" key.
     */
    private var typeface = 0
    /**
     * 0 is normal, 1 bold, 2 italic and 3 bold-italic, matching both toggle mappings below.
     */
    private var typefaceStyle = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = sharedAxisTransition(false)
        reenterTransition = sharedAxisTransition(true)
        enterTransition = sharedAxisTransition(true)
        returnTransition = sharedAxisTransition(false)
    }

    /**
     * Copies every control and tracked field into locals and writes all nine keys through one
     * editor. apply() updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    internal fun saveSettings() {
        val textsize = binding.textSizePicker.value
        val inverted = binding.invertedSwitch.isChecked
        val transparency = binding.transparencyPicker.value
        val random = binding.randomSwitch.isChecked
        val widgetPosition = this.widgetPosition
        val backgroundType = this.backgroundType
        val currentTypeface = typeface
        val currentTypefaceStyle = typefaceStyle
        val outlineSize = binding.outlineSizePicker.value.toFloat()

        with(storage.prefs.edit()) {
            putInt("textsize", textsize)
            putBoolean("inverted", inverted)
            putInt("transparency", transparency)
            putBoolean("random", random)
            putInt("widgetposition", widgetPosition)
            putInt("backgroundtype", backgroundType)
            putInt("typeface", currentTypeface)
            putInt("typefacestyle", currentTypefaceStyle)
            putFloat("outlinesize", outlineSize)
            apply()
        }
    }

    /**
     * Saves before super.onPause so the last edits are kept when the screen is left.
     */
    override fun onPause() {
        saveSettings()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        storage = SettingsStorage(requireContext())

        gravityButtons = arrayOf(
            binding.buttonTopLeft,
            binding.buttonTopMiddle,
            binding.buttonTopRight,
            binding.buttonMiddleLeft,
            binding.buttonMiddleMiddle,
            binding.buttonMiddleRight,
            binding.buttonBottomLeft,
            binding.buttonBottomMiddle,
            binding.buttonBottomRight
        )

        // Replaces the initial 4 with the stored position. It is read before updateButtonColors
        // runs at the end of setup.
        widgetPosition = storage.getGravity()

        // num picker text size
        val textSizeShown = 18
        binding.textSizePicker.apply {
            minValue = 1
            maxValue = 128
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            value = storage.prefs.getInt("textsize", textSizeShown)

            setOnValueChangedListener { _, _, newVal ->
                binding.textSizePicker.value = newVal
                refreshPreview()
            }
        }

        // num picker transparency
        val alphaShown = 100
        binding.transparencyPicker.apply {
            minValue = 0
            maxValue = 20
            // Each picker step is 5 percent, so a stored step of 7 is shown as "35%" and 20 as
            // "100%". The raw step 0–20 is what gets saved.
            setFormatter { "${it * 5}%" }
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            value = storage.prefs.getInt("transparency", alphaShown)

            // remove filter so it doesn't block
            val selectionField = NumberPicker::class.java.getDeclaredField("mInputText")
            selectionField.isAccessible = true
            val editText = selectionField.get(binding.transparencyPicker) as EditText
            editText.filters = arrayOf()

            setOnValueChangedListener { _, _, newVal ->
                binding.transparencyPicker.value = newVal
                refreshPreview()
            }
        }

        // num picker outline width
        binding.outlineSizePicker.apply {
            minValue = 0
            maxValue = 64
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            // Stored as a float, but the picker works in whole units, so 8.0 loads as 8 and a
            // chosen 8 is saved as 8.0.
            value = storage.prefs.getFloat("outlinesize", 8f).toInt()

            setOnValueChangedListener { _, _, newVal ->
                binding.outlineSizePicker.value = newVal
                refreshPreview()
            }
        }

        // switches
        binding.invertedSwitch.apply {
            isChecked = storage.prefs.getBoolean("inverted", false)
            setOnCheckedChangeListener { _, _ -> refreshPreview() }
        }

        binding.randomSwitch.apply {
            isChecked = storage.prefs.getBoolean("random", false)
            setOnCheckedChangeListener { _, _ -> refreshPreview() }
        }

        // exposed dropdown
        val fonts = binding.typefaceDropdown
        // Restores the index first, because setText below looks up the label at that position in
        // the typefaces array.
        typeface = storage.prefs.getInt("typeface", 0)
        val typefaces = fonts.context.resources.getStringArray(R.array.typefaces)
        fonts.apply {
            setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, typefaces))
            // Passing false to setText shows the label without filtering the dropdown list.
            setText(typefaces[this@SecondaryFragment.typeface], false)

            setOnItemClickListener { _, _, position, _ ->
                this@SecondaryFragment.typeface = position
                refreshPreview()
            }
        }

        // style toggle buttons and preview
        binding.typefaceStyleToggle.apply {
            // The stored style is copied into typefaceStyle and mapped to a button id. Any value
            // outside 1–3 selects normal.
            val selectedId = when (storage.prefs.getInt("typefacestyle", 0).also { typefaceStyle = it }) {
                1 -> R.id.bold
                2 -> R.id.italic
                3 -> R.id.bold_italic
                else -> R.id.normal
            }

            // The button is checked before the listener is attached, so restoring the saved choice
            // triggers no refresh.
            if (selectedId != this.checkedButtonId) {
                findViewById<MaterialButton>(selectedId)?.let { it.isChecked = true }
            }

            // The group reports both the button being checked and the one being unchecked. Only
            // the checked one updates typefaceStyle.
            addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    typefaceStyle = when (checkedId) {
                        R.id.bold -> 1
                        R.id.italic -> 2
                        R.id.bold_italic -> 3
                        else -> 0
                    }
                    refreshPreview()
                }
            }
        }

        // background preview toggle buttons
        binding.backgroundToggle.apply {
            // Same pattern as the style group. Any stored value other than 1 or 2 selects the
            // default background.
            val selectedId = when (storage.prefs.getInt("backgroundtype", 0).also { backgroundType = it }) {
                1 -> R.id.background_screenshot
                2 -> R.id.background_custom
                else -> R.id.background_default
            }

            if (selectedId != this.checkedButtonId) {
                findViewById<MaterialButton>(selectedId)?.let { it.isChecked = true }
            }

            addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    backgroundType = when (checkedId) {
                        R.id.background_screenshot -> 1
                        R.id.background_custom -> 2
                        else -> 0
                    }
                    refreshPreview()
                }
            }
        }

        // position selection button color change and preview
        for ((i, button) in gravityButtons.withIndex()) {
            // Each click stores that button's own index i, repaints the grid and redraws the
            // preview.
            button.setOnClickListener { widgetPosition = i; updateButtonColors(); refreshPreview() }
        }

        updateButtonColors()

        // A single refresh after all controls are loaded makes the preview and the
        // background-dependent visibility match the stored values.
        refreshPreview()
    }

    private fun refreshPreview() {
        // Runs first so every control's current value is written to preferences before the bitmap
        // below is built.
        saveSettings()

        // Type 0 hides the info text and outline picker. Types 1 and 2 show both, with the info
        // string chosen by type.
        if (backgroundType == 0) {
            binding.backgroundInfo.visibility = View.GONE
            binding.outlineSizePicker.visibility = View.GONE
        } else {
            binding.backgroundInfo.visibility = View.VISIBLE
            binding.outlineSizePicker.visibility = View.VISIBLE

            binding.backgroundInfo.text = getString(
                if (backgroundType == 1) R.string.background_screenshot_info else R.string.background_custom_info
            )
        }

        // generate bitmap with current settings
        val bitmap = QuoteImage.Renderer.createQuoteBitmap(requireContext(), true, null, 4)

        // set new bitmap
        binding.previewImage.setImageBitmap(bitmap)
    }

    private fun updateButtonColors() {
        // Clears all nine buttons, then highlights only gravityButtons[widgetPosition], which
        // needs widgetPosition to be in 0–8.
        val transparent = requireContext().getColor(android.R.color.transparent)
        gravityButtons.forEach {
            it.setBackgroundColor(transparent)
        }

        val typedValue = TypedValue()
        // resolveRefs = true follows attribute references, so typedValue.data ends up holding the
        // final value of colorSecondary.
        requireContext().theme.resolveAttribute(R.attr.colorSecondary, typedValue, true)
        val selectedColor: Int = typedValue.data // get me the actual color
        gravityButtons[widgetPosition].setBackgroundColor(selectedColor)
    }
}
