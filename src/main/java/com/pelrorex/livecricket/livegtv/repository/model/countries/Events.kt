/*
 * A row of the countries table, which Gson can also fill from JSON using the serialized names.
 */
package com.pelrorex.livecricket.livegtv.repository.model.countries

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An id of 0 counts as unset, so Room assigns a fresh key on each insert.
 */
@Entity(tableName = "countries")
data class Events(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,

    @SerializedName("countryName")
    var countryName: String? = null,
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("countryKey")
    var countryKey: String? = null,
    @SerializedName("countryFagUrl")
    var countryFagUrl: String? = null,


    )
