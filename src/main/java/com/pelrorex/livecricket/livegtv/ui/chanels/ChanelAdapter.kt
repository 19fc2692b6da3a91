/*
 * Shows a list of News items in a RecyclerView, one row per item inflated from row_news_article,
 * with title, author, publish time and an image loaded by Glide. Data enters only through
 * replaceItems, which swaps the whole list. onBindViewHolder then reads that list by position, and
 * NewsHolder.bind fills the row's views and routes taps to the onNewsClicked callback.
 */
package com.pelrorex.livecricket.livegtv.ui.chanels

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.news.News
import com.pelrorex.livecricket.livegtv.utils.extensions.inflate
import kotlinx.android.synthetic.main.row_news_article.view.*

class ChanelAdapter: RecyclerView.Adapter<ChanelAdapter.NewsHolder>(){

    // Starts empty, so getItemCount returns 0 until replaceItems is called; the caller's list is
    // held as passed in.
    private var newsArticles: List<News> = emptyList()
    // Read when a row is tapped, not when it is bound, so a callback set later still applies;
    // while null, taps do nothing.
    var onNewsClicked: ((News) -> Unit)? = null


    inner class NewsHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(newsArticle: News) {
            with(itemView) {
                tvNewsItemTitle.text = newsArticle.title
                tvNewsAuthor.text = newsArticle.author
                tvListItemDateTime.text = newsArticle.publishedAt
                // The loading banner shows during the fetch and stays if loading fails;
                // DiskCacheStrategy.ALL keeps both the original and transformed images on disk.
                Glide.with(context)
                    .load(newsArticle.urlToImage)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.loading_banner_image)
                            .error(R.drawable.loading_banner_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(ivNewsImage)


                // Re-set on every bind, so a recycled row reports the item it currently shows
                // rather than an earlier one.
                itemView.setOnClickListener {
                    onNewsClicked?.invoke(newsArticle)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChanelAdapter.NewsHolder {
        return  NewsHolder(parent.inflate(R.layout.row_news_article))
    }

    override fun onBindViewHolder(newsHolder: ChanelAdapter.NewsHolder, position: Int) {
        newsHolder.bind(newsArticles[position])
    }

    override fun getItemCount(): Int {
        return newsArticles.size
    }


    // notifyDataSetChanged redraws every visible row, since there is no per-item diff.
    fun replaceItems(items: List<News>) {
        newsArticles = items
        notifyDataSetChanged()
    }


}
