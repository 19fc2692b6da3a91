/*
 * Supplies app-wide objects built from the App binding: the Context, one Room database in the file
 * livegtv.db, the two DAOs taken from that database, and the Retrofit service. Every provider
 * except providesResources is @Singleton, so each of those objects is created once per component.
 */
package com.pelrorex.livecricket.livegtv.di.modules

import android.content.Context
import android.content.res.Resources

import androidx.room.Room

import com.pelrorex.livecricket.livegtv.app.App
import com.pelrorex.livecricket.livegtv.repository.api.ApiServices
import com.pelrorex.livecricket.livegtv.repository.api.network.LiveDataCallAdapterFactory
import com.pelrorex.livecricket.livegtv.repository.db.AppDatabase
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(application: App): Context = application

    @Provides
    @Singleton
    fun provideDb(context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "livegtv.db").build()

    @Provides
    @Singleton
    fun provideUserDao(db: AppDatabase): NewsDao = db.newsArticlesDao()

    @Provides
    @Singleton
    fun provideCountriesDao(db: AppDatabase): CountriesDao = db.countriesDao()

    /**
     * The server's address is the setting "livegtv.api.base.url".
     */
    @Provides
    @Singleton
    fun provideNewsService(): ApiServices =
        Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL)!!)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build()
            .create(ApiServices::class.java)

    @Provides
    fun providesResources(application: App): Resources = application.resources

    companion object {
        const val BASE_URL_SETTING = "livegtv.api.base.url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"
    }
}
