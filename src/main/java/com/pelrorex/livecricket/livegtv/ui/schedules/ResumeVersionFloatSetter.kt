/*
 * Stores each received Float into the shared FloatRef; a null value makes the !! operator throw.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import kotlin.jvm.internal.Ref

internal class ResumeVersionFloatSetter(private val ref: Ref.FloatRef) : (Float?) -> Unit {
    override fun invoke(value: Float?) {
        ref.element = value!!
    }
}
