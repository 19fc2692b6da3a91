/*
 * Holds settings that Gson reads from JSON, with each field bound to the key named in its
 * SerializedName annotation. Every field is nullable and defaults to null, so a key missing from
 * the JSON stays null. Callers must treat null as "not sent" rather than as false or zero.
 */
package com.pelrorex.livecricket.livegtv.repository.model.events

import com.google.gson.annotations.SerializedName

data class AppSettings(
    @SerializedName("appAuthKey1")
    val appAuthKey1: String? = null,
    @SerializedName("appAuthKey2")
    val appAuthKey2: String? = null,
    @SerializedName("appCacheId")
    val appCacheId: Int? = null,
    @SerializedName("appDetailsDatabaseVersion")
    val appDetailsDatabaseVersion: Int? = null,
    @SerializedName("appSharedPrefId")
    val appSharedPrefId: Int? = null,
    @SerializedName("categoryDatabaseVersion")
    val categoryDatabaseVersion: Int? = null,
    @JvmField
    @SerializedName("isAppClearCache")
    val isAppClearCache: Boolean? = null,
    @JvmField
    @SerializedName("isAppClearSharedPref")
    val isAppClearSharedPref: Boolean? = null,
    @JvmField
    @SerializedName("isAppDetailsDatabaseClear")
    val isAppDetailsDatabaseClear: Boolean? = null,
    @JvmField
    @SerializedName("isAppDetailsDatabaseSave")
    val isAppDetailsDatabaseSave: Boolean? = null,
    @JvmField
    @SerializedName("isEventListDatabaseClear")
    val isEventListDatabaseClear: Boolean? = null,
    @JvmField
    @SerializedName("isEventListDatabaseSave")
    val isEventListDatabaseSave: Boolean? = null
)
