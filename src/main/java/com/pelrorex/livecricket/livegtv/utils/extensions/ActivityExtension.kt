/*
 * Shortcuts for launching an activity by class, with optional extras, a request code or a fresh
 * task, plus a connectivity check. Each launcher builds an explicit Intent aimed at the given
 * class and passes it to the platform method of the same name.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle

fun Activity.startActivity(clazz : Class<*>){
    startActivity(Intent(this,clazz))
}

fun Activity.startActivity(clazz : Class<*>, bundle: Bundle){
    val i = Intent(this,clazz)
    i.putExtras(bundle)
    startActivity(i)
}

fun Activity.startActivityForResult(clazz : Class<*>, requestCode: Int){
    startActivityForResult(Intent(this,clazz),requestCode)
}

fun Activity.startActivityForResult(clazz : Class<*>, requestCode: Int, bundle: Bundle){
    val i=Intent(this,clazz)
    i.putExtras(bundle)
    startActivityForResult(i,requestCode)
}

fun Activity.startActivityNewTask(clazz : Class<*>){
    val intent = Intent(this,clazz)
    // CLEAR_TASK together with NEW_TASK empties the task first, so the started activity becomes
    // its root and Back does not return to earlier screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}

fun Activity.isConnectedInternet(): Boolean {
    var connected = false
    val connManager =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val activeNetworkInfo = connManager?.activeNetworkInfo
    // The result stays false when the service is unavailable or there is no active network.
    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) connected =
        true
    return connected
}
