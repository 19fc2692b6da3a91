/*
 * Callback that resumes the fragment's flow by calling callHandleWithoutToken when invoked.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class UnityAdsShowCompleteAction(private val fragment: ServersFragment) : () -> Unit {

    override fun invoke() {
        fragment.callHandleWithoutToken()
    }
}
