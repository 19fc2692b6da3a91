/*
 * Lifecycle-aware observing with a lambda, and helpers that act on a Resource once it leaves the
 * loading state.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.pelrorex.livecricket.livegtv.repository.api.network.Resource
import com.pelrorex.livecricket.livegtv.utils.widget.CompleteRecyclerView

fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) {
    // Null emissions are dropped, so the lambda only gets non-null values.
    observe(owner, Observer { it?.let { observer(it)} })
}


fun <ResultType> Resource<ResultType>.load(list: CompleteRecyclerView, f:(ResultType?)-> Unit){
    list.showState(status)
    load(f)
}

fun <ResultType> Resource<ResultType>.load(f:(ResultType?)-> Unit){
    // Runs on every non-loading status, and data may still be null here.
    if (!status.isLoading)
        f.invoke(data)
}
