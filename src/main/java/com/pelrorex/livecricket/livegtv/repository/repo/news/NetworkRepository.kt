/*
 * Wraps five ApiServices endpoints so that each returns LiveData of a Resource through a new
 * NetworkResource. Each fetch method writes device fields into the caller's params map. It then
 * overrides createCall to send fresh headers, the url and those params to the matching ApiServices
 * method. Only the injected apiServices and context persist between calls.
 */
package com.pelrorex.livecricket.livegtv.repository.repo.news

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.pelrorex.livecricket.livegtv.repository.api.ApiServices
import com.pelrorex.livecricket.livegtv.repository.api.network.NetworkResource
import com.pelrorex.livecricket.livegtv.utils.extensions.getString

class NetworkRepository(
    private val apiServices: ApiServices,
    private val context: Context
) {

    /**
     * Builds a new map on every call. The getString extension reads the authorization and IP
     * values, and blockingFirst makes this method wait for the first emitted value before going
     * on.
     */
    private fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["PackageId"] = "com.pelrorex.livecricket.livegtv"
        // The token and IP headers are read here, before the map is returned and sent.
        headers["Authorization"] = "accessToken".getString("0").blockingFirst()
        headers["IpAddress"] = "userAwsIpAddressNew".getString("").blockingFirst()
        headers["VersionCode"] = "77"
        return headers
    }

    /**
     * Mutates the given map in place and returns that same instance, so callers that ignore the
     * result still see the added keys. Existing deviceId, application, package_id or
     * applicationVersion entries are overwritten.
     */
    private fun addDeviceParams(params: HashMap<String, String>): HashMap<String, String> {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        params["deviceId"] = deviceId
        params["application"] = "app"
        params["package_id"] = "com.pelrorex.livecricket.livegtv"
        params["applicationVersion"] = "7.7"
        return params
    }

    /**
     * The anonymous object captures params by reference. Changes the caller makes to the map
     * before createCall runs are therefore sent too.
     */
    fun fetchLeagues(
        url: String,
        params: HashMap<String, String>
    ): LiveData<Resource<GenericResponse>> {
        // Add all device params to the request
        addDeviceParams(params)
        
        return object : NetworkResource<GenericResponse>(context) {
            // buildHeaders runs each time createCall is invoked, so the header values reflect the
            // stored settings at that moment rather than when fetchLeagues was called.
            override fun createCall(): LiveData<GenericResponse> {
                return apiServices.getLeagues(buildHeaders(), url, params)
            }
        }.asLiveData()
    }

    /**
     * Same flow as fetchLeagues, sending to getSchedules.
     */
    fun fetchSchedules(
        url: String,
        params: HashMap<String, String>
    ): LiveData<Resource<GenericResponse>> {
        // Add all device params to the request
        addDeviceParams(params)
        
        return object : NetworkResource<GenericResponse>(context) {
            override fun createCall(): LiveData<GenericResponse> {
                return apiServices.getSchedules(buildHeaders(), url, params)
            }
        }.asLiveData()
    }

    /**
     * Same flow as fetchLeagues, sending to getServers.
     */
    fun fetchServers(
        url: String,
        params: HashMap<String, String>
    ): LiveData<Resource<GenericResponse>> {
        // Add all device params to the request
        addDeviceParams(params)
        
        return object : NetworkResource<GenericResponse>(context) {
            override fun createCall(): LiveData<GenericResponse> {
                return apiServices.getServers(buildHeaders(), url, params)
            }
        }.asLiveData()
    }

    /**
     * Same flow as fetchLeagues, sending to getStreamToken.
     */
    fun fetchStreamToken(
        url: String,
        params: HashMap<String, String>
    ): LiveData<Resource<GenericResponse>> {
        // Add all device params to the request
        addDeviceParams(params)
        
        return object : NetworkResource<GenericResponse>(context) {
            override fun createCall(): LiveData<GenericResponse> {
                return apiServices.getStreamToken(buildHeaders(), url, params)
            }
        }.asLiveData()
    }

    /**
     * Same flow as fetchLeagues, sending to getAppDetails.
     */
    fun fetchAppDetails(
        url: String,
        params: HashMap<String, String>
    ): LiveData<Resource<GenericResponse>> {
        // Add all device params to the request
        addDeviceParams(params)
        
        return object : NetworkResource<GenericResponse>(context) {
            override fun createCall(): LiveData<GenericResponse> {
                return apiServices.getAppDetails(buildHeaders(), url, params)
            }
        }.asLiveData()
    }
}
