/*
 * Callback that resumes the fragment's flow by calling callHandleWithoutToken when invoked.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class StartAppInterstitialHiddenAction(private val fragment: ServersFragment) : () -> Unit {

    override fun invoke() {
        fragment.callHandleWithoutToken()
    }
}
