package app.settings

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrero.textbasic.R
import com.talrero.textbasic.databinding.FragmentQuoteBinding
import com.talrero.textbasic.util.FragmentViewBindingDelegate
import listeners.NavButtonClickListener
import quotes.QuoteAdapter
import storage.SettingsStorage

/**
 * Shows an editable list of quotes loaded from SettingsStorage and writes the list back to storage
 * whenever the fragment stops.
 */
class PrimaryFragment: ViewBindingFragment(R.layout.fragment_quote) {
    val binding: FragmentQuoteBinding by FragmentViewBindingDelegate(this, FragmentQuoteBinding::bind)
    lateinit var quoteAdapter: QuoteAdapter
    lateinit var storage: SettingsStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Exit and return transitions use sharedAxisTransition(true), while enter and reenter use
        // sharedAxisTransition(false).
        exitTransition = sharedAxisTransition(true)
        reenterTransition = sharedAxisTransition(false)
        enterTransition = sharedAxisTransition(false)
        returnTransition = sharedAxisTransition(true)
    }

    override fun onViewCreated(view: View) {
        // Also animates layout changes of children that are not additions or removals, such as
        // size changes.
        binding.layout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val context = requireContext()
        storage = SettingsStorage(context)
        // Both lateinit fields are first set here, and onStop reads them, so onStop throws
        // UninitializedPropertyAccessException if this method never ran.
        quoteAdapter = QuoteAdapter(storage.quotes)

        binding.list.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = quoteAdapter
        }

        binding.fab.setOnClickListener(NavButtonClickListener(this, 1))
    }

    override fun onStop() {
        with(storage) {
            // blank quotes are dropped, the rest is saved as one string separated by U+FFFF
            val rawData: String =
                quoteAdapter.items.filter { it.isNotBlank() }.joinToString(separator = "\uffff")
            // apply() writes to preferences asynchronously and does not report failures.
            prefs.edit().putString("quotes", rawData).apply()
        }
        super.onStop()
    }
}
