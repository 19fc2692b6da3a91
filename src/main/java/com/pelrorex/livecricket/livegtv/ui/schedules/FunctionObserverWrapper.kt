/*
 * Adapts a Kotlin function into a lifecycle Observer, passing each changed value straight to that
 * function.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverWrapper<T : Any?>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Wrappers are equal when they wrap the same function delegate, and hashCode uses that same
     * delegate so the two stay consistent.
     */
    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
}
