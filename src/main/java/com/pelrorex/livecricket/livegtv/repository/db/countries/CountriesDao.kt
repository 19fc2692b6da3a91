package com.pelrorex.livecricket.livegtv.repository.db.countries

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrorex.livecricket.livegtv.repository.model.countries.Events

@Dao
interface CountriesDao {


    /**
     * query to get the events list
     */
    @Query("SELECT * FROM countries")
    fun getCountries(): LiveData<List<Events>>

    /**
     * insert list of countries to local db
     *
     * @param events
     */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCountries(events: List<Events>): List<Long>


    /** delete all the countries from local db
     *
     */

    @Query("DELETE FROM countries")
    fun deleteAllCountries()

}
