package com.pelrorex.livecricket.livegtv.repository.model.news

import com.google.gson.annotations.SerializedName

/**
 * The server's answer for a country's news.
 */
data class NewsSource(
    @SerializedName("articles")
    val articles: List<News> = emptyList()
)
