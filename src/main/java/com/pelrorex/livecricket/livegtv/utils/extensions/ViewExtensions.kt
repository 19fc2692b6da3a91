/*
 * Small helpers for visibility, colours, toasts, inflation and optionally tinted drawables, each a
 * thin wrapper over one framework or AndroidX call.
 */
package com.pelrorex.livecricket.livegtv.utils.extensions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    // Unlike gone, the view keeps its space in the layout.
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.getColorCompat(@ColorRes colorRes: Int) =
    ContextCompat.getColor(this, colorRes)

fun Fragment.getColor(@ColorRes colorRes: Int) =
    ContextCompat.getColor(requireContext(), colorRes)

fun FragmentActivity.toast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

@Suppress("DEPRECATION")
fun Context.getDrawableCompat(@DrawableRes resId: Int, @ColorRes tintColorRes: Int = 0): Drawable =
    if (tintColorRes != 0) {
        @Suppress("DEPRECATION")
        AppCompatResources.getDrawable(this, resId)?.mutate()?.apply {
            // SRC_ATOP keeps the drawable's alpha and replaces its colour. mutate() gives this
            // drawable its own state, so the tint does not show where the resource is used untinted.
            setColorFilter(
                getColorCompat(tintColorRes),
                PorterDuff.Mode.SRC_ATOP
            )
        }!!
    } else {
        @Suppress("DEPRECATION")
        AppCompatResources.getDrawable(this, resId)!!
    }
