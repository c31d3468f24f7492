/*
 * Turns an inflated settings view into its FragmentSettingsBinding for the binding delegate.
 */
package app.settings

import android.view.View
import com.talrero.textbasic.databinding.FragmentSettingsBinding

object SettingsBindingFactory :
    (View) -> FragmentSettingsBinding {
    override fun invoke(view: View) = FragmentSettingsBinding.bind(view)
}
