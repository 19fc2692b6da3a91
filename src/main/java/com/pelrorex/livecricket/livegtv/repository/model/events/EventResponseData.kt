package com.pelrorex.livecricket.livegtv.repository.model.events

/**
 * What the app has read from the database so far, shared by all screens.
 */
data class EventResponseData(
    var eventList: List<Event>? = null,
    var appDetails: AppDetails? = null,
    var appSettings: AppSettings? = null
)
