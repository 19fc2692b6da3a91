/*
 * Ad settings parsed by Gson from the matching JSON keys; any absent key leaves its field null.
 */
package com.pelrorex.livecricket.livegtv.repository.model.events

import com.google.gson.annotations.SerializedName

data class FacebookAd(

    @SerializedName("adName")
    val adName: String? = null,
    @SerializedName("adUId")
    val adUId: String? = null,
    @JvmField
    @SerializedName("isAdShow")
    val isAdShow: Boolean? = null
)
