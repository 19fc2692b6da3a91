/*
 * Listener for the given h_2 that logs its ad unit id on load. When loading fails it logs the
 * error and may ask the fragment to show a StartApp banner instead.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import db.AppLogger
import h6.d_2
import h6.h_2
import h6.l_2

class BannerAdListener(private val banner: h_2, private val fragment : ServersFragment) : d_2() {
    override fun onAdLoaded() {
        AppLogger.log("Server admob banner loaded:" +  banner.adUnitId)
    }

    override fun onAdFailedToLoad(adError: l_2) {
        AppLogger.log("Banner_error:" +  adError)

        // Only an explicit true triggers the fallback; null or false leaves the failed banner
        // alone.
        if (fragment.appDetails.isStartAppAdsShow == true) {
            fragment.callShowStartAppBanner()
        }
    }

    override fun onAdOpened() {

    }

    override fun onAdClicked() {

    }

    override fun onAdClosed() {

    }
}
