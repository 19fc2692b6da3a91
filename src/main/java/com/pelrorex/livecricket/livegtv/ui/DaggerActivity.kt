/*
 * Abstract activity base that hands Dagger's fragment injector to hosted fragments and obtains an
 * EventsViewModel from an injected factory. It repeats BaseFragment's Gson, version-check and
 * preference-clearing helpers. It adds a recursive cache-directory delete and a read of cached
 * AppDetails from preferences into AppConstants.sharedObjectEventResponseData. viewModelFactory
 * and dispatchingAndroidInjector are lateinit, so they must be injected before onCreate reaches
 * the ViewModelProvider line or supportFragmentInjector is called; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.pelrorex.livecricket.livegtv.ui

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pelrorex.livecricket.livegtv.repository.model.events.AppDetails
import com.pelrorex.livecricket.livegtv.ui.adapter.ClassTypeAdapter
import com.pelrorex.livecricket.livegtv.ui.events.EventsViewModel
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.extensions.ProjectLocalPreferences
import com.pelrorex.livecricket.livegtv.utils.extensions.getInt
import com.pelrorex.livecricket.livegtv.utils.extensions.getString

import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import java.io.File

import javax.inject.Inject

abstract class DaggerActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var viewModel: EventsViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val gson: Gson = GsonBuilder().registerTypeAdapter(Class::class.java, ClassTypeAdapter()).setPrettyPrinting().setLenient().create()

    override fun supportFragmentInjector() = dispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider scopes the EventsViewModel to this activity, so the same instance is
        // returned after a configuration change.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(EventsViewModel::class.java)

    }

    inline fun <reified T> genericConverter(json: String): T {
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    /**
     * Function to check if local data is updated from latest version or not.
     */
    fun isVersionUpdated(currentVersion: Int,preferenceKey: String): Boolean {
        // The rules match BaseFragment: a differing stored value, including a missing key read as
        // 0, returns true, and an exception returns false.
        var isVersionUpdated = false
        try {
            var previousVersion: Int = 0
            preferenceKey.getInt(0)
                .subscribe { newVersion ->
                    previousVersion = newVersion
                }
            if (currentVersion!=previousVersion){
                isVersionUpdated = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isVersionUpdated = false
        }

        return isVersionUpdated

    }

    /**
     * Function to clear local shared preferences data.
     */
    fun clearLocalSharedPrefrences() {
        // This wipes every key in the preferences file and is skipped while sharedPreferences is
        // null.
        if (ProjectLocalPreferences.sharedPreferences != null) {
            ProjectLocalPreferences.sharedPreferences!!.edit().clear().apply()
        }
    }

    /**
     * Function to clear app cache data.
     */
    fun clearAppCache(context: Context) {
        // Failures are printed and swallowed, and deleteDir's boolean is not checked, so a partial
        // delete goes unreported.
        try {
            val dir: File = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The walk is depth-first: each child is removed before its directory. The first child that
     * fails stops the walk and returns false, leaving the rest in place. A file returns
     * File.delete's result, and a null or nonexistent path returns false. The passed directory
     * itself is deleted too.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            // If list() returns null, this non-null assignment throws; clearAppCache catches that.
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()

        } else {
            false
        }
    }

    //Get Data From Shared Preferences
    fun getAppDetailsDataFromSharedPref(): AppDetails? {

        var finalAppDetails: AppDetails? = null

        try {
            var jsonAppDetailsData: String? = ""
            AppConstants.KEY_APP_DETAILS_DATA.getString(
                AppConstants.sharedPrefStringDefaultValue
            ).subscribe { updateAppDetailsData: String? ->
                jsonAppDetailsData = updateAppDetailsData
            }

            // A stored string equal to the default skips parsing and returns null. Only a
            // successful parse updates the shared appDetails.
            if (jsonAppDetailsData != AppConstants.sharedPrefStringDefaultValue ) {
                val sType =
                    object : TypeToken<AppDetails?>() {}.type
                // This uses a fresh plain Gson, not the adapter-configured gson field.
                finalAppDetails = Gson().fromJson<AppDetails>(
                    jsonAppDetailsData,
                    sType
                )
                AppConstants.sharedObjectEventResponseData.appDetails = finalAppDetails

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return finalAppDetails
    }

    /**
     * The value is fixed rather than read from package info, so it changes only by editing this
     * method.
     */
    fun getAppCurrentVersion(): Int {
        return 13
    }

}
