/*
 * Exposes NewsRepository queries to the UI as LiveData of Resource values, passing the country key
 * through unchanged. The view model keeps no state besides the injected repository, so each call
 * returns whatever LiveData the repository builds for it.
 */
package com.pelrorex.livecricket.livegtv.ui.chanels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.pelrorex.livecricket.livegtv.repository.api.network.Resource
import com.pelrorex.livecricket.livegtv.repository.model.news.News
import com.pelrorex.livecricket.livegtv.repository.model.news.NewsSource
import com.pelrorex.livecricket.livegtv.repository.repo.news.NewsRepository

import javax.inject.Inject

class ChanelsViewModel @Inject constructor(
    private val newsRepository: NewsRepository
): ViewModel() {

    private fun newsArticles(countryKey: String): LiveData<Resource<List<News>>> {
        return newsRepository.getNewsArticles(countryKey)
    }

    /**
     * Public entry point that only forwards to the private helper, which calls the repository.
     */
    fun getNewsArticles(countryKey: String): LiveData<Resource<List<News>>> {
        return newsArticles(countryKey)
    }

    /**
     * Unlike getNewsArticles, this yields a NewsSource rather than a list of News.
     */
    private fun newsArticlesFromOnlyServer(countryKey: String): LiveData<Resource<NewsSource>> {
        return newsRepository.getNewsArticlesFromServerOnly(countryKey)
    }

    fun getNewsArticlesFromServer(countryKey: String): LiveData<Resource<NewsSource>> {
        return newsArticlesFromOnlyServer(countryKey)
    }

    /**
     * Takes no country key and forwards straight to the repository.
     */
    fun getTokenFromServer(): LiveData<Resource<String>> {
        return newsRepository.getTokenFromServer()
    }

}
