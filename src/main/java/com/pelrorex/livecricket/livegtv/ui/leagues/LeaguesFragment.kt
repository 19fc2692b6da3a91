/*
 * Declares an empty fragment whose behavior comes entirely from BaseFragment.
 */
package com.pelrorex.livecricket.livegtv.ui.leagues

import com.pelrorex.livecricket.livegtv.ui.BaseFragment

class LeaguesFragment : BaseFragment() {

}
