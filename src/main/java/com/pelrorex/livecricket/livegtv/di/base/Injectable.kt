package com.pelrorex.livecricket.livegtv.di.base

/**
 * Marks a fragment that App injects when it is created.
 */
interface Injectable
