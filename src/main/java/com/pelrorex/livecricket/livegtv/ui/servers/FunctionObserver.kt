/*
 * Wraps a function as a lifecycle Observer and passes every changed value straight to it.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val func: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        func(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return func
    }

    /**
     * Two wrappers are equal when both are Observer and FunctionAdapter and wrap the same
     * function, so a new wrapper matches an earlier one. hashCode uses the same delegate to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is FunctionAdapter) && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
