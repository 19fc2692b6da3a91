/*
 * Callback that finishes the hosting activity only when the fragment's
 * appSettings.isMessageDialogDismiss is exactly false; true or null leave it running.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

class SetupObserversFinishAction(private val fragment: ServersFragment) : () -> Unit {

    override fun invoke() {
        val appSettings = fragment.appSettings
        if (appSettings.isMessageDialogDismiss == false) {
            fragment.activity?.finish()
        }
    }
}
