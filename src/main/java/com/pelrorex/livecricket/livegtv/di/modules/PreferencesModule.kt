/*
 * Provides one app-wide SharedPreferences file, named by AppConstants.KEY_DATA and private to this
 * app, taken from the Application binding.
 */
package com.pelrorex.livecricket.livegtv.di.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.pelrorex.livecricket.livegtv.utils.AppConstants

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PreferencesModule {

    @Provides
    @Singleton
    fun provideSharedPreference(app: Application): SharedPreferences =
        app.getSharedPreferences(AppConstants.KEY_DATA, Context.MODE_PRIVATE)
}
