/*
 * Three load states; each getter is true for exactly one constant.
 */
package com.pelrorex.livecricket.livegtv.repository.api.network

enum class Status {
    LOADING,
    SUCCESS,
    ERROR;

    val isLoading: Boolean
        get() = this == LOADING

    val isSuccessful: Boolean
        get() = this == SUCCESS

    val isError: Boolean
        get() = this == ERROR
}
