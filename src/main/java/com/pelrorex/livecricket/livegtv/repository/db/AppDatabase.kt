/*
 * Declares the Room database that holds the newsArticles and countries tables, built from News and
 * Events. It exposes one DAO for each table, and Room generates the code behind both getters.
 */
package com.pelrorex.livecricket.livegtv.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.pelrorex.livecricket.livegtv.repository.db.countries.CountriesDao
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao
import com.pelrorex.livecricket.livegtv.repository.model.countries.Events
import com.pelrorex.livecricket.livegtv.repository.model.news.News

/**
 * At version 1 with no exported schema, any change to either entity needs a higher version and a
 * migration or fallback.
 */
@Database(
    entities = [News::class, Events::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun newsArticlesDao(): NewsDao
    abstract fun countriesDao(): CountriesDao
}
