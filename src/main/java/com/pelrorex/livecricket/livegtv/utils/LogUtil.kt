/*
 * Wraps android.util.Log so that every call is dropped unless isDebug is true. Each level has one
 * overload taking an explicit tag and one using the shared tag field.
 */
package com.pelrorex.livecricket.livegtv.utils

import android.util.Log

object LogUtil {

    /**
     * Defaults to false, so nothing is logged until init(true) or a direct assignment.
     */
    var isDebug = false
    /**
     * Used by the single-argument overloads; changing it affects all later calls to them.
     */
    var tag = "Log"

    // first call this function and then the following functions
    fun init(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    fun v(tag: String, msg: String) {
        if (isDebug) Log.v(tag, msg)
    }

    fun v(msg: String) {
        if (isDebug) Log.v(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun debug(msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        if (isDebug) Log.i(tag, msg)
    }

    fun info(msg: String) {
        if (isDebug) Log.i(tag, msg)
    }

    fun warning(tag: String, msg: String) {
        if (isDebug) Log.w(tag, msg)
    }

    fun warning(msg: String) {
        if (isDebug) Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }

    fun error(msg: String) {
        if (isDebug) Log.e(tag, msg)
    }
}
