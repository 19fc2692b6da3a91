package com.pelrorex.livecricket.livegtv.ui.main

import android.os.Bundle

import com.pelrorex.livecricket.livegtv.R
import com.pelrorex.livecricket.livegtv.ui.DaggerActivity

/**
 * Hosts the navigation graph: home, then the events list.
 */
class MainActivity : DaggerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Beyond the layout, this screen sets nothing up itself.
        setContentView(R.layout.activity_main)
    }
}
