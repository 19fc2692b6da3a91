/*
 * Factories fix the status: loading and success leave errorMessage null, and error("timeout")
 * gives Resource(ERROR, null, "timeout"). Equality covers all three fields, which
 * NetworkAndDBBoundResource uses to skip repeats.
 */
package com.pelrorex.livecricket.livegtv.repository.api.network

/**
 * A value with its loading state; errorMessage is set only for ERROR.
 */
data class Resource<ResultType>(
    val status: Status,
    val data: ResultType? = null,
    val errorMessage: String? = null
) {
    companion object {
        fun <ResultType> loading(data: ResultType? = null): Resource<ResultType> = Resource(Status.LOADING, data)

        fun <ResultType> success(data: ResultType?): Resource<ResultType> = Resource(Status.SUCCESS, data)

        fun <ResultType> error(message: String?, data: ResultType? = null): Resource<ResultType> =
            Resource(Status.ERROR, data, message)
    }
}
