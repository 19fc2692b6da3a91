/*
 * Shows the given text as a long-duration Android toast in the given context.
 */
package com.pelrorex.livecricket.livegtv.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {

    fun showCustomToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
