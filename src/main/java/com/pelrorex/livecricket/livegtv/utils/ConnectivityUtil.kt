package com.pelrorex.livecricket.livegtv.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtil {

    /**
     * True when there is an active network that is connected.
     */
    fun isConnected(context: Context): Boolean {
        // No service and no active network both count as not connected.
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connManager?.activeNetworkInfo?.isConnected == true
    }
}
