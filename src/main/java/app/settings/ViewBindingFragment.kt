package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment of the given layout that hands its created view to [onViewCreated] with one argument.
 */
abstract class ViewBindingFragment(layoutId: Int) : Fragment(layoutId) {
    /**
     * The framework calls this two-argument overload; subclasses override the one-argument one,
     * which runs after the base work.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}
}
