/*
 * Holds one app-wide SharedPreferences, which stays null until init runs; calling init again
 * replaces it.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import android.content.Context
import android.content.SharedPreferences

object ProjectLocalPreferences
{
    fun init(context: Context, preferencesName: String = "SecurePreferences")
    {
        sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    var sharedPreferences: SharedPreferences? = null

}
