package com.pelrorex.livecricket.livegtv.ui.leagues

import base.BaseFragment

/**
 * Adds nothing of its own; all behaviour comes from BaseFragment.
 */
class LeaguesFragment : BaseFragment() {

}
