/*
 * Callback that writes each received string, null included, into a shared Ref holder so the code
 * holding the Ref can read it later.
 */
package com.pelrorex.livecricket.livegtv.ui.servers

import kotlin.jvm.internal.Ref

class AuthTokenStorer(private val ref : Ref.ObjectRef<String?>) : (String?) -> Unit {

    fun storeAuthToken(str: String?) {
        ref.element = str
    }

    override fun invoke(string: String?) {
        storeAuthToken(string)
    }
}
