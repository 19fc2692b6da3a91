/*
 * Supplies the fragment's arguments bundle when called, throwing IllegalStateException if no
 * arguments were set.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import android.os.Bundle

import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
