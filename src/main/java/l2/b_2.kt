package l2

import com.google.android.material.transition.MaterialSharedAxis

/** The screens' transition: a shared axis slide along X, forward or back. */
fun b_2(forward: Boolean) = MaterialSharedAxis(MaterialSharedAxis.X, forward)
