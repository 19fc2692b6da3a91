/*
 * Callback that, when invoked, hands control back to the fragment through callHandleWithoutToken.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class AdmobInterstitialDismissedAction(private val fragment: ServersFragment) : () -> Unit {

    override fun invoke() {
        fragment.callHandleWithoutToken()
    }
}
