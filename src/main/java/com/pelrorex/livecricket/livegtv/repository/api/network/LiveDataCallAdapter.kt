/*
 * Turns Retrofit calls declared as LiveData<Resource<T>> into lazy LiveData: the factory checks
 * the declared type and extracts T for the converter, and the adapter starts the call the first
 * time an observer becomes active.
 */
package com.pelrorex.livecricket.livegtv.repository.api.network

import androidx.lifecycle.LiveData

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a Retrofit call once the LiveData is observed and posts its Resource: success with the
 * body, or error with the server's message or the failure's.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<Resource<R>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<Resource<R>> {
        return object : LiveData<Resource<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet lets only the first activation enqueue the call; after observers
                // leave and return, the LiveData keeps its last value instead of sending the
                // request again.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // postValue works from any thread. A failed status prefers the error
                            // body, falling back to the HTTP reason phrase when that body is
                            // missing or blank.
                            postValue(
                                if (response.isSuccessful) Resource.success(response.body())
                                else Resource.error(response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: response.message())
                            )
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(Resource.error(throwable.message))
                        }
                    })
                }
            }
        }
    }
}

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapters for return types that are not
        // LiveData.
        if (getRawType(returnType) != LiveData::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(resourceType) == Resource::class.java && resourceType is ParameterizedType) {
            "type must be LiveData<Resource<T>>"
        }
        // Example: LiveData<Resource<NewsSource>> gives NewsSource as the type Gson parses, while
        // LiveData<Resource> with a raw Resource fails the require above.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, resourceType))
    }
}
