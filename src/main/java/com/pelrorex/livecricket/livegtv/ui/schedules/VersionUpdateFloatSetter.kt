/*
 * Copies each received Float into the shared FloatRef; passing null makes the !! operator throw.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import kotlin.jvm.internal.Ref

internal class VersionUpdateFloatSetter(private val ref: Ref.FloatRef) : (Float?) -> Unit {
    override fun invoke(value: Float?) {
        ref.element = value!!
    }
}
