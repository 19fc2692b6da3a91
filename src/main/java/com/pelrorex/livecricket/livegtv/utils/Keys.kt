/*
 * Loads native-lib on first use and returns strings by numeric id.
 */
package com.pelrorex.livecricket.livegtv.utils

object Keys {
    init {
        System.loadLibrary("native-lib")
    }


    external fun apiKey(apiID: Int): String
}
