package app.settings

import com.google.android.material.transition.MaterialSharedAxis

/** The screens' transition: a shared axis slide along X, forward or back. */
fun sharedAxisTransition(forward: Boolean) = MaterialSharedAxis(MaterialSharedAxis.X, forward)
