/*
 * Shows a list of news articles for the country key passed in the launch intent. The adapter's
 * items are replaced each time the view model's resource for that key emits, and the resource
 * drives the list widget through load. An error that carries a message is also shown as a long
 * toast.
 */
package com.pelrorex.livecricket.livegtv.ui.chanels

import android.os.Bundle

import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import com.pelrorex.livecricket.livegtv.utils.ToastUtil
import com.pelrorex.livecricket.livegtv.utils.extensions.getViewModel
import com.pelrorex.livecricket.livegtv.utils.extensions.load
import com.pelrorex.livecricket.livegtv.utils.extensions.observe
import com.pelrorex.livecricket.livegtv.utils.widget.CompleteRecyclerView

/**
 * The news articles of the country whose key it is started with.
 */
class ChannelsActivity : DaggerActivity() {

    private val adapter = ChanelAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channels)
        val newsList: CompleteRecyclerView = findViewById(R.id.rvNewsArticles)
        newsList.recyclerView.adapter = adapter

        // A missing extra becomes an empty key rather than null, so getNewsArticles is still
        // called and its result still observed.
        val countryKey = intent.getStringExtra(AppConstants.KEY_INTENT_DATA).orEmpty()
        getViewModel<ChanelsViewModel>().getNewsArticles(countryKey).observe(this) { resource ->
            resource.load(newsList) { articles -> adapter.replaceItems(articles.orEmpty()) }
            if (resource.status.isError && resource.errorMessage != null) {
                ToastUtil.showCustomToast(this, resource.errorMessage)
            }
        }
    }
}
