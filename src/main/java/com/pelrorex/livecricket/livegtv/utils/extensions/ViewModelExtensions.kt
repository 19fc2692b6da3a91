/*
 * Reified helpers that fetch a ViewModel by type. The activity version uses DaggerActivity's
 * viewModelFactory, while the fragment version is scoped to the fragment and uses the default
 * factory.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity

inline fun <reified T : ViewModel> DaggerActivity.getViewModel(): T {
    return ViewModelProviders.of(this, viewModelFactory)[T::class.java]
}

inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProviders.of(this)[T::class.java]
}
