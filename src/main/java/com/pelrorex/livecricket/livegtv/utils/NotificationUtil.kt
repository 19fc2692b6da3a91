/*
 * Helpers for messages to the user: an AlertDialog with icon, title, message and two labelled
 * buttons whose clicks run the given callbacks, and a toast that passes straight through to
 * ToastUtil.
 */
package com.pelrorex.livecricket.livegtv.utils

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog

object NotificationUtil {

    /**
     * A dialog with two buttons; each closes it and runs its action.
     */
    fun showDialog(
        context: Context,
        @DrawableRes icon: Int,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onPositive: () -> Unit,
        onNegative: () -> Unit = {}
    ) {
        // show() builds and displays the dialog in one step; onNegative defaults to doing nothing,
        // so a caller may pass only the positive action.
        AlertDialog.Builder(context)
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onPositive() }
            .setNegativeButton(negativeText) { _, _ -> onNegative() }
            .show()
    }

    fun showCustomToast(context: Context, message: String) {
        ToastUtil.showCustomToast(context, message)
    }
}
