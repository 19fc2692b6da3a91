/*
 * Describes one event entry parsed by Gson: its name, picture, SD and HD stream links, and display
 * flags. Serializable lets a whole instance be written with Java serialization.
 */
package com.pelrorex.livecricket.livegtv.repository.model.events

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * sdVideoUrl and sdVideoSecuredUrl are var, so they can be reassigned after parsing.
 * sdVideoSecuredUrl has no SerializedName, so Gson matches it by its field name.
 */
data class Event(
    @SerializedName("eventName")
    val eventName: String? = null,
    @SerializedName("eventPicUrl")
    val eventPicUrl: String? = null,
    @SerializedName("hdVideoUrl")
    val hdVideoUrl: String? = null,
    @JvmField
    @SerializedName("isItemShow")
    val isItemShow: Boolean? = null,
    @JvmField
    @SerializedName("isLive")
    val isLive: Boolean? = null,
    @JvmField
    @SerializedName("isQualityAvailable")
    val isQualityAvailable: Boolean? = null,
    @JvmField
    @SerializedName("isSponsorAd")
    val isSponsorAd: Boolean? = null,
    @JvmField
    @SerializedName("isTokenAdded")
    val isTokenAdded: Boolean? = null,
    @SerializedName("sdVideoUrl")
    var sdVideoUrl: String? = null,
    @SerializedName("sponsorAdClickUrl")
    val sponsorAdClickUrl: String? = null,
    var sdVideoSecuredUrl: String? = null
) : Serializable
