/*
 * Callback that stores a received Float into a shared FloatRef; a null value throws
 * NullPointerException at the !! operator.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import kotlin.jvm.internal.Ref

class ResumeVersionUpdateStorer(private val ref : Ref.FloatRef) : (Float?)->Unit {

    fun storeVersion(float: Float?) {
        ref.element = float!!
    }

    override fun invoke(float: Float?) {
        storeVersion(float)
    }
}
