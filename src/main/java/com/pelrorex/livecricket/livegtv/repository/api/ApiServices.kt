/*
 * Both GET paths resolve against the Retrofit base URL, each map entry becomes one query
 * parameter, and the LiveData<Resource> results come from LiveDataCallAdapterFactory.
 */
package com.pelrorex.livecricket.livegtv.repository.api

import androidx.lifecycle.LiveData

import com.pelrorex.livecricket.livegtv.repository.api.network.Resource
import com.pelrorex.livecricket.livegtv.repository.model.news.NewsSource

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The app's HTTP server.
 */
interface ApiServices {

    @GET("news")
    fun getNewsSource(@QueryMap params: Map<String, String>): LiveData<Resource<NewsSource>>

    @GET("token")
    fun getTokenSource(@QueryMap params: Map<String, String>): LiveData<Resource<String>>
}
