/*
 * Callback that asks the fragment to open the market app at this app's own package name.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class SetupObserversOpenStoreAction(private val fragment: ServersFragment) : () -> Unit {
    override fun invoke() {
        fragment.callOpenMarketApp("com.pelrorex.livecricket.livegtv")
    }
}
