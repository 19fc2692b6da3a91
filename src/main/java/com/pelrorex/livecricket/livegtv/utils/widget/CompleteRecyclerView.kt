/*
 * A FrameLayout that stacks a vertically scrolling RecyclerView filling the frame with a
 * ProgressBar centred on top. Callers attach their adapter to recyclerView and pass each Status to
 * showState.
 */
package com.pelrorex.livecricket.livegtv.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrorex.livecricket.livegtv.repository.api.network.Status

/**
 * A list with a loading spinner over it.
 */
class CompleteRecyclerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    private val progressBar = ProgressBar(context)

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showState(status: Status) {
        // Any status that is not loading, success or error alike, takes the spinner out of layout
        // with GONE rather than just hiding it.
        progressBar.visibility = if (status.isLoading) View.VISIBLE else View.GONE
    }
}
