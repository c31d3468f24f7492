package com.talrero.textbasic.util

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's current view with [factory], keeping the binding while the view stays the same.
 */
class FragmentViewBindingDelegate<T : Any>(
    val fragment: Fragment,
    val factory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // requireView throws outside the fragment's view lifetime.
        val current = fragment.requireView()
        // Identity comparison: a recreated view gets a new binding instead of one holding the old
        // view's children.
        if (current !== view) {
            view = current
            binding = factory(current)
        }
        return binding!!
    }
}
