/*
 * Holds shared preference keys, node names and mutable flags in a companion object, so they are
 * reachable without an instance. The injected singleton itself exposes nothing beyond its stored
 * context.
 */
package com.pelrorex.livecricket.livegtv.utils

import android.content.Context
import com.pelrorex.livecricket.livegtv.repository.model.events.EventResponseData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppConstants @Inject constructor(private val context: Context) {

    companion object {
        const val KEY_DATA = "DATA_PROJECT"

        const val sharedPrefStringDefaultValue = "defaultString"
        /**
         * Passed to Keys.apiKey by AesEncryption to select the native key string.
         */
        const val KEY_ENC_DYC = 1

        const val KEY_IS_RATTED = "keyIsRatted"
        const val KEY_APP_SHARE_PREF_ID = "keyAppSharePrefId"
        const val KEY_APP_CACHE_ID = "keyAppCacheId"
        const val KEY_CATEGORY_DB_VERSION = "keyCategoryDbVersion"
        const val KEY_APP_DETAILS_DB_VERSION = "keyAppDetailsDbVersion"
        const val KEY_APP_DETAILS_DATA = "keyAppDetailsData"
        const val KEY_EVENT_LIST_DATA = "keyEventListData"
        const val KEY_EVENT_LIST_DB_VERSION = "keyEventListDbVersion"

        const val KEY_INTENT_DATA = "intentData"

        //Fire Base Nodes
        const val APP_DETAILS_FB_DATA_NODE = "AppDetails"
        const val APP_SETTING_FB_DATA_NODE = "AppSettings"
        const val EVENT_LIST_FB_DATA_NODE = "EventList"

        //Default package name
        const val APP_PACKAGE = "com.pelrorex.livecricket.livegtv"

        /**
         * Process-wide mutable state that any code can read or replace. It returns to these
         * initial values whenever the process restarts.
         */
        var sharedObjectEventResponseData: EventResponseData = EventResponseData()
        var isSplashScreenActive = false
        var isPlayerScreenActive = false

        const val APP_DETAILS_UPDATED = "appDetailsUpdated"
        const val EVENT_LIST_UPDATED = "eventListUpdated"
    }


}
