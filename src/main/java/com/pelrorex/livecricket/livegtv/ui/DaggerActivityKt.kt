package com.pelrorex.livecricket.livegtv.ui
