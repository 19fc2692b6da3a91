/*
 * Listens for banner ad events for the schedule fragment. A successful load logs and calls f on
 * the stored view object. A failed load logs the error and can request a StartApp banner instead.
 * Click, close and open events do nothing.
 */
package com.pelrorex.livecricket.livegtv.ui.schedules

import db.AppLogger

import h6.d_2
import h6.l_2

import i6.b_2

class BannerAdListener internal constructor(
    private val adView: b_2,
    private val fragment: ScheduleFragment
) : d_2() {
    override fun onAdLoaded() {
        AppLogger.log("Admob Banner Loaded")
        adView.f()
    }

    override fun onAdFailedToLoad(adError: l_2) {
        AppLogger.log("Admob Banner Error: $adError")
        // App details are read at failure time, not at construction.
        val appDetails = ScheduleFragment.getAppDetails(fragment)

        // Fall back to a StartApp banner when Admob fails and StartApp ads are enabled
        if (appDetails.isStartAppAdsShow == true) {
            AppLogger.log("StartApp Banner Requested")
            ScheduleFragment.showStartAppBannerFrom(fragment)
        }
    }

    override fun onAdClicked() {
    }

    override fun onAdClosed() {
    }

    override fun onAdOpened() {
    }
}
