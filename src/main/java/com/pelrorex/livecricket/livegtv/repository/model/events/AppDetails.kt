/*
 * Holds app-wide settings that Gson builds from a JSON payload. They cover ad-network switches and
 * IDs, ad interval timing, an IP-check endpoint, a minimum supported version, package names and an
 * app-suspension flag with its message. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves its property null. Callers must handle null apart from false or
 * zero.
 */
package com.pelrorex.livecricket.livegtv.repository.model.events

import com.google.gson.annotations.SerializedName

 data class AppDetails(

    @SerializedName("admobAds")
    val admobAds: List<AdmobAd>? = null,

    @SerializedName("admobAppId")
    val admobAppId: String? = null,

    @SerializedName("adsIntervalTime")
    val adsIntervalTime: Int? = null,

    @SerializedName("checkIpAddressApiUrl")
    val checkIpAddressApiUrl: String? = null,

    @SerializedName("facebookAds")
    val facebookAds: List<FacebookAd>? = null,

    @SerializedName("facebookAppId")
    val facebookAppId: String? = null,

    @JvmField
    @SerializedName("isAdmobAdsShow")
    val isAdmobAdsShow: Boolean? = null,

    @JvmField
    @SerializedName("isAdmobOnline")
    val isAdmobOnline: Boolean? = null,

    @JvmField
    @SerializedName("isAdsInterval")
    val isAdsInterval: Boolean? = null,

    @JvmField
    @SerializedName("isBannerPlayer")
    val isBannerPlayer: Boolean? = null,

    @JvmField
    @SerializedName("isFacebookAdsShow")
    val isFacebookAdsShow: Boolean? = null,

    @JvmField
    @SerializedName("isFacebookOnline")
    val isFacebookOnline: Boolean? = null,

    @JvmField
    @SerializedName("isIpAddressApiCall")
    val isIpAddressApiCall: Boolean? = null,

    @JvmField
    @SerializedName("isMessageDialogDismiss")
    val isMessageDialogDismiss: Boolean? = null,

    @JvmField
    @SerializedName("isStartAppAdsShow")
    val isStartAppAdsShow: Boolean? = null,

    @JvmField
    @SerializedName("isStartAppOnline")
    val isStartAppOnline: Boolean? = null,

    @SerializedName("minimumVersionSupport")
    val minimumVersionSupport: Int? = null,

    @SerializedName("newAppPackage")
    val newAppPackage: String? = null,

    @SerializedName("ourAppPackage")
    val ourAppPackage: String? = null,

    @SerializedName("startAppId")
    val startAppId: String? = null,

    @JvmField
    @SerializedName("suspendApp")
    val suspendApp: Boolean? = null,

    @SerializedName("suspendAppMessage")
    val suspendAppMessage: String? = null
)
