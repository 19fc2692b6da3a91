/*
 * Callback whose only work is calling the fragment's callHandleWithoutToken.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class SetupServersAdapterAction2(private val fragment: ServersFragment) : () -> Unit {
    override fun invoke() {
        fragment.callHandleWithoutToken()
    }
}
