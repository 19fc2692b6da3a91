/*
 * Robolectric tests of app start-up and of the custom text view's font. The first launches the
 * package's launcher activity, follows the activity it starts, and checks that MainActivity's
 * navigation host shows HomeFragment with its watch-live entry on screen. The second builds
 * MyTextView from different attribute sets and compares the resulting typeface's family with the
 * Poppins-Light.ttf asset.
 */
package com.pelrorex.livecricket.livegtv

import android.graphics.Typeface
import androidx.navigation.fragment.NavHostFragment
import com.pelrorex.livecricket.livegtv.stubs.AppHost
import com.pelrorex.livecricket.livegtv.ui.home.HomeFragment
import com.pelrorex.livecricket.livegtv.ui.main.MainActivity
import com.pelrorex.livecricket.livegtv.utils.customviews.MyTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AppStartTest : AppHost() {

    @Test
    fun appStartsFromTheLauncherToTheHomeScreen() {
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        // The splash is expected to have started MainActivity after settle(); the cast fails the
        // test if the next started activity is anything else.
        val main = launch(shadowOf(splash).nextStartedActivity) as MainActivity
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)
        assertTrue(main.findViewById<android.view.View>(R.id.rlWatchLive).isShown)
    }

    @Test
    fun myTextViewTakesTheNamedFontOrTheFallback() {
        val context = RuntimeEnvironment.getApplication()
        fun font(vararg attrs: Pair<Int, String>): Typeface? {
            val set = Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build()
            return MyTextView(context, set).typeface
        }
        val poppins = Typeface.createFromAsset(context.assets, "fonts/Poppins-Light.ttf")
        assertEquals(shadowOf(poppins).fontDescription.familyName, shadowOf(font(R.attr.fontName to "Poppins-Light.ttf")).fontDescription.familyName)
        // With no fontName attribute at all, only a text attribute, the view is expected to fall
        // back to the same Poppins-Light family.
        assertEquals(shadowOf(poppins).fontDescription.familyName, shadowOf(font(android.R.attr.text to "x")).fontDescription.familyName)
        // An unknown font file must not yield the Poppins-Light family; the ?.let lets a null
        // typeface count as a mismatch as well.
        assertNotEquals(shadowOf(poppins).fontDescription.familyName, font(R.attr.fontName to "Missing.ttf")?.let { shadowOf(it).fontDescription.familyName })
    }
}
