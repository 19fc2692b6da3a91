package com.pelrorex.livecricket.livegtv

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelrorex.livecricket.livegtv.repository.model.events.EventResponseData
import com.pelrorex.livecricket.livegtv.stubs.AppHost
import com.pelrorex.livecricket.livegtv.utils.AppConstants
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Base of the tests that launch the app's screens: the app's shared state is reset before each test;
 * the activities in [opened] are closed and the stand-in settings restored after it.
 */
abstract class AppTest : AppHost() {

    protected val opened = ArrayList<ActivityController<out Activity>>()
    /**
     * Read once per instance, so the values restored after each test are those the run started
     * with; !! fails early if a setting is absent.
     */
    private val baseFile = System.getProperty("firebase.database.file")!!
    private val baseUrl = System.getProperty("livegtv.api.base.url")!!

    @Before
    fun resetSharedState() {
        // These are static and shared by every screen, so without a reset one test's data would
        // leak into the next.
        AppConstants.sharedObjectEventResponseData = EventResponseData()
        AppConstants.isSplashScreenActive = false
    }

    @After
    fun closeActivities() {
        // Reversed, so the screen opened last closes first, e.g. MainActivity before the splash.
        opened.reversed().forEach { it.close() }
        System.setProperty("firebase.database.file", baseFile)
        System.setProperty("livegtv.api.base.url", baseUrl)
    }

    /** A copy of the stand-in tree, changed by [edit], becomes the database for this test. */
    protected fun data(edit: JsonObject.() -> Unit = {}) =
        File.createTempFile("firebase", ".json").also { it.deleteOnExit(); write(it, edit); System.setProperty("firebase.database.file", it.path) }

    /**
     * Always starts from the base file, not from the file being written, so each write discards
     * earlier edits and must repeat any it still needs.
     */
    protected fun write(file: File, edit: JsonObject.() -> Unit) =
        file.writeText(JsonParser.parseString(File(baseFile).readText()).asJsonObject.apply(edit).toString())

    /**
     * Fails unless the latest dialog is still showing; the cast fails if it is not an AppCompat
     * AlertDialog.
     */
    protected fun dialog() = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
}
