/*
 * Joins a database LiveData and a server call behind one MediatorLiveData that starts as loading.
 * The first database value decides, through shouldFetch, whether to call the server; while
 * waiting, database updates come out as loading with data, and after a success the answer is saved
 * on the disk thread before a new loadFromDb query is observed on the main thread.
 */
package com.pelrorex.livecricket.livegtv.repository.api.network

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelrorex.livecricket.livegtv.app.AppExecutors

/**
 * Shows what the database holds, fetches from the server when shouldFetch says so, saves the
 * answer and then shows the database again. A failed call shows the stored rows with the error.
 */
abstract class NetworkAndDBBoundResource<RequestType, ResultType>(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        result.value = Resource.loading()
        val dbSource = loadFromDb()
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            if (response.status.isSuccessful) {
                appExecutors.diskIO().execute {
                    // A success with a null body skips the save but still reloads.
                    response.data?.let { saveCallResult(it) }
                    appExecutors.mainThread().execute {
                        // Switched back to the main thread because addSource and setting the value
                        // must run there.
                        result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                    }
                }
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.error(response.errorMessage, newData)) }
            }
        }
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Resource is a data class, so an equal status, data and message is not emitted twice.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun createCall(): LiveData<Resource<RequestType>>

    fun asLiveData(): LiveData<Resource<ResultType>> = result
}
