/*
 * createCall runs during construction; the first value the call emits replaces the loading state,
 * and the source is then dropped, so any later emissions are ignored.
 */
package com.pelrorex.livecricket.livegtv.repository.api.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A server call with no local copy: loading first, then the call's result.
 */
abstract class NetworkResource<RequestType> {

    private val result = MediatorLiveData<Resource<RequestType>>()

    init {
        result.value = Resource.loading()
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = response
        }
    }

    protected abstract fun createCall(): LiveData<Resource<RequestType>>

    fun asLiveData(): LiveData<Resource<RequestType>> = result
}
