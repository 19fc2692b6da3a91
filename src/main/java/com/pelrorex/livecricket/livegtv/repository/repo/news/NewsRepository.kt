/*
 * Builds LiveData streams of news articles and a token string from remote API calls made through
 * ApiServices. getNewsArticles supplies a database load, a fetch decision, a network call and a
 * save step to NetworkAndDBBoundResource, so cached articles from NewsDao sit behind the network
 * result. The other two methods use NetworkResource with only a network call and never touch the
 * DAO. Each call builds its own parameter map, so nothing is shared between requests.
 */
package com.pelrorex.livecricket.livegtv.repository.repo.news

import android.content.Context

import androidx.lifecycle.LiveData

import com.pelrorex.livecricket.livegtv.app.AppExecutors
import com.pelrorex.livecricket.livegtv.repository.api.ApiServices
import com.pelrorex.livecricket.livegtv.repository.api.network.NetworkAndDBBoundResource
import com.pelrorex.livecricket.livegtv.repository.api.network.NetworkResource
import com.pelrorex.livecricket.livegtv.repository.api.network.Resource
import com.pelrorex.livecricket.livegtv.repository.db.news.NewsDao
import com.pelrorex.livecricket.livegtv.repository.model.news.News
import com.pelrorex.livecricket.livegtv.repository.model.news.NewsSource
import com.pelrorex.livecricket.livegtv.utils.ConnectivityUtil

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NewsRepository @Inject constructor(
    private val newsDao: NewsDao,
    private val apiServices: ApiServices,
    private val context: Context,
    private val appExecutors: AppExecutors = AppExecutors()
) {

    fun getNewsArticles(countryShortKey: String): LiveData<Resource<List<News>>> {

        // The request carries the caller's country key plus an apiKey entry; the map is captured
        // by the anonymous resource and read when createCall runs.
        val params = HashMap<String, String>()
        params["country"] = countryShortKey
        params["apiKey"] = "YOUR_NEWS_API_KEY"

        return object : NetworkAndDBBoundResource<NewsSource, List<News>>(appExecutors) {
            override fun saveCallResult(item: NewsSource) {
                // An empty article list leaves the stored rows alone, so a reply with no articles
                // never wipes the cache. Otherwise all old rows are deleted before the new ones
                // are inserted, replacing the whole set.
                if (item.articles.isNotEmpty()) {
                    newsDao.deleteAllArticles()
                    newsDao.insertArticles(item.articles)
                }
            }

            /**
             * The cached data passed in is ignored. Online means a request is made every time, and
             * offline leaves only the rows from loadFromDb.
             */
            override fun shouldFetch(data: List<News>?): Boolean = ConnectivityUtil.isConnected(context)

            override fun loadFromDb(): LiveData<List<News>> = newsDao.getNewsArticles()

            override fun createCall(): LiveData<Resource<NewsSource>> = apiServices.getNewsSource(params)
        }.asLiveData()
    }

    /**
     * This is the same request as getNewsArticles, but it returns the raw NewsSource and nothing
     * is saved.
     */
    fun getNewsArticlesFromServerOnly(countryShortKey: String): LiveData<Resource<NewsSource>> {

        val params = HashMap<String, String>()
        params["country"] = countryShortKey
        params["apiKey"] = "YOUR_NEWS_API_KEY"

        return object : NetworkResource<NewsSource>() {
            override fun createCall(): LiveData<Resource<NewsSource>> = apiServices.getNewsSource(params)
        }.asLiveData()
    }

    fun getTokenFromServer(): LiveData<Resource<String>> {

        // The token request sends an empty parameter map.
        val params = HashMap<String, String>()

        return object : NetworkResource<String>() {
            override fun createCall(): LiveData<Resource<String>> = apiServices.getTokenSource(params)
        }.asLiveData()
    }
}
