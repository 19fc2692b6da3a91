package com.pelrorex.livecricket.livegtv.repository.model.news

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * One stored news article; the id is assigned by Room on insert.
 */
@Entity(tableName = "newsArticles")
data class News(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,

    @SerializedName("author")
    var author: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("urlToImage")
    var urlToImage: String? = null,
    @SerializedName("publishedAt")
    var publishedAt: String? = null
)
