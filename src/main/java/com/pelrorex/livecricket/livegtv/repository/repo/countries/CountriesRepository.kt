/*
 * Hands out the DAO's getCountries LiveData unchanged, with no server call, threading or caching
 * added here.
 */
package com.pelrorex.livecricket.livegtv.repository.repo.countries

import android.content.Context

import androidx.lifecycle.LiveData

import com.pelrorex.livecricket.livegtv.app.AppExecutors
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao
import com.pelrorex.livecricket.livegtv.repository.model.countries.Events

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CountriesRepository @Inject constructor(
    private val countriesDao: CountriesDao,
    private val context: Context,
    private val appExecutors: AppExecutors
) {

    fun getCountries(): LiveData<List<Events>> = countriesDao.getCountries()
}
