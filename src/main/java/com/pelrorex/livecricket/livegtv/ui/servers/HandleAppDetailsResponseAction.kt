/*
 * Callback that finishes the hosting activity only when appDetails.isMessageDialogDismiss is
 * exactly false; true, null or a detached fragment do nothing.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import com.pelrorex.livecricket.livegtv.repository.model.appdetails.AppDetails

class HandleAppDetailsResponseAction(private val appDetails: AppDetails, private val fragment: ServersFragment) : () -> Unit {

    override fun invoke() {
        if (appDetails.isMessageDialogDismiss == false) {
            fragment.activity?.finish()
        }
    }
}
