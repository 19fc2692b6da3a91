/*
 * Gson model of one ad entry. Any key missing from the JSON stays null, and isAdShow is a plain
 * Java field.
 */
package com.pelrorex.livecricket.livegtv.repository.model.events

import com.google.gson.annotations.SerializedName

data class AdmobAd(

    @SerializedName("adName")
    val adName: String? = null,
    @SerializedName("adUId")
    val adUId: String? = null,
    @JvmField
    @SerializedName("isAdShow")
    val isAdShow: Boolean? = null


    )
