// Stand-in for the Android device that starts the app: Robolectric runs it (README, "Start").
package com.pelrorex.livecricket.livegtv.stubs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelrorex.livecricket.livegtv.app.App
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as Android does (the manifest's App, then the launcher activity, or the activity
 * named by -Dstart.activity with -Dstart.extra under "intentData"), lets the main looper run,
 * follows each activity that gets started, taps the texts of -Dstart.clicks (comma-separated) in
 * turn, and prints each screen's visible texts; a PNG of each goes to target/screens/.
 * -Dstart.offline=true starts it with no network.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppHost() {

    private var screen = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as App
        if (System.getProperty("start.offline") == "true") {
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        val named = System.getProperty("start.activity")
        val intent = if (named.isNullOrEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app.packageName, "${app.packageName}.$named").putExtra("intentData", System.getProperty("start.extra"))
        var activity = launch(intent)
        val clicks = System.getProperty("start.clicks").orEmpty().split(",").filter { it.isNotBlank() }.toMutableList()
        while (true) {
            settle()
            show(activity)
            val next = shadowOf(activity).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                activity = launch(next)
            } else {
                next?.let { println("== started outside the app: ${it.action} ${it.dataString.orEmpty()} ${it.extras?.let { e -> e.keySet().associateWith { k -> e.get(k) } }.orEmpty()}") }
                val text = clicks.removeFirstOrNull() ?: break
                println("== tap \"$text\"")
                check(tap(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, text)
                        || tap(activity.window.decorView, text)) { "no visible \"$text\"" }
            }
        }
    }

    private fun show(activity: Activity) {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("== screen ${++screen}: ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println("   $it") }
        dialog?.window?.decorView?.let { println("   [dialog]"); texts(it).forEach { t -> println("   $t") } }
        save(activity.window.decorView, "screen$screen-${activity.javaClass.simpleName}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tap(view: View?, text: String): Boolean {
        if (view == null || !view.isShown) return false
        if (view is TextView && view.text.toString() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            (target ?: view).performClick()
            return true
        }
        return view is ViewGroup && (0 until view.childCount).any { tap(view.getChildAt(it), text) }
    }

    private fun save(view: View, name: String) {
        try {
            if (view.width == 0 || view.height == 0) return
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: ${file.path})")
        } catch (e: Throwable) {
            println("   (no picture: $e)")
        }
    }
}
