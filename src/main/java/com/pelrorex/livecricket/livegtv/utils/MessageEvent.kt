package com.pelrorex.livecricket.livegtv.utils

// make a class for storing the event Types string
class MessageEvent(val eventType: String)
