/*
 * Shows a fixed list of events as RecyclerView rows that display each event's name, and passes a
 * tapped row's event to an optional callback. Each holder registers its click listener once, and
 * that listener looks up the event by the holder's current adapter position.
 */
package com.pelrorex.livecricket.livegtv.ui.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.repository.model.events.Event

class EventsAdapter(private val events: List<Event>) :
    RecyclerView.Adapter<EventsAdapter.ViewHolder>() {
    /**
     * While this is null, taps do nothing; it is read at click time, so it can be set after rows
     * exist.
     */
    var onEventClicked: ((Event) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_event_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(events[position])
    }

    override fun getItemCount(): Int = events.size


    inner class ViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private val tvEventName: TextView = mView.findViewById(R.id.tvEventName)
        override fun toString(): String {
            return super.toString() + " '" + tvEventName.text + "'"
        }

        init {
            mView.setOnClickListener {
                onEventClicked?.invoke(events[adapterPosition])
            }
        }

        fun bindView(event: Event) {
            this.tvEventName.text = event.eventName
        }
    }
}
