/*
 * Gives subclasses a shared Gson and helpers backed by ProjectLocalPreferences. The helpers are a
 * reified JSON converter, a version check against a stored integer, a full clear of preferences,
 * and a read of the cached event list. The preference reads subscribe to key extensions and copy
 * the emitted value into a local before using it. Each result therefore reflects whatever the
 * subscriber has written by the time the next line runs. The event list read also stores the
 * parsed list in AppConstants.sharedObjectEventResponseData.
 */
package com.pelrorex.livecricket.livegtv.ui

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelrorex.livecricket.livegtv.di.base.Injectable
import com.pelrorex.livecricket.livegtv.repository.model.events.Event
import com.pelrorex.livecricket.livegtv.ui.adapter.ClassTypeAdapter
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.extensions.ProjectLocalPreferences
import com.pelrorex.livecricket.livegtv.utils.extensions.getInt
import com.pelrorex.livecricket.livegtv.utils.extensions.getString

open class BaseFragment: Fragment(), Injectable {

    /**
     * Class values go through ClassTypeAdapter because Gson cannot handle java.lang.Class by
     * default. Lenient mode accepts loosely formed JSON such as unquoted names.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(Class::class.java, ClassTypeAdapter()).setPrettyPrinting().setLenient().create()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Reified T lets the anonymous TypeToken capture the full generic type, for example
     * List<Event>, instead of an erased raw type.
     */
    inline fun <reified T> genericConverter(json: String): T {
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    /**
     * Function to check if local data is updated from latest version or not.
     */
    fun isVersionUpdated(currentVersion: Int,preferenceKey: String): Boolean {
        // The check is true whenever the stored value differs from currentVersion in either
        // direction: stored 12 with current 13 gives true, and stored 13 with current 13 gives
        // false. A missing key reads as 0, so any non-zero current version counts as updated. An
        // exception yields false.
        var isVersionUpdated = false
        try {
            var previousVersion: Int = 0
            preferenceKey.getInt(0)
                .subscribe { newVersion ->
                    previousVersion = newVersion
                }
            if (currentVersion != previousVersion) {
                isVersionUpdated = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isVersionUpdated = false
        }

        return isVersionUpdated


    }

    /**
     * Function to clear local preferences data.
     */
    fun clearLocalPrefrences() {
        // This clears every key in the preferences file, not only event data, and does nothing
        // while sharedPreferences is still null.
        if (ProjectLocalPreferences.sharedPreferences != null) {
            ProjectLocalPreferences.sharedPreferences!!.edit().clear().apply()
        }
    }

    fun getEventListDataFromSharedPref(): List<Event>? {

        var finalEventResponse: List<Event>? = null

        try {
            var jsonEventResponseData: String? = ""
            AppConstants.KEY_EVENT_LIST_DATA.getString(
                AppConstants.sharedPrefStringDefaultValue
            ).subscribe { updateEventResponseData: String? ->
                jsonEventResponseData = updateEventResponseData
            }

            // A stored string equal to the default skips parsing and returns null. A parse error
            // is caught, also returns null, and leaves the shared object unchanged.
            if (jsonEventResponseData != AppConstants.sharedPrefStringDefaultValue) {

                val sType =
                    object : TypeToken<List<Event>?>() {}.type
                // This uses a fresh plain Gson rather than the adapter-configured gson field.
                finalEventResponse = Gson().fromJson<List<Event>>(
                    jsonEventResponseData,
                    sType
                )
                AppConstants.sharedObjectEventResponseData.eventList = finalEventResponse
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return finalEventResponse
    }
}
