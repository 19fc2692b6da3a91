package com.pelrorex.livecricket.livegtv.repository.db.news

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelrorex.livecricket.livegtv.repository.model.news.News

/**
 * Reads come back newest first and as LiveData, so observers requery after every insert or delete
 * on this table.
 */
@Dao
interface NewsDao {


    /**
     * query to get the news articles
     */
    @Query("SELECT * FROM newsArticles ORDER BY publishedAt DESC")
    fun getNewsArticles(): LiveData<List<News>>

    /**
     * insert list of news articles to local db
     *
     * @param articles
     */

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertArticles(articles: List<News>): List<Long>


    /** delete all the news articles from local db
     *
     */

    @Query("DELETE FROM newsArticles")
    fun deleteAllArticles()

}
