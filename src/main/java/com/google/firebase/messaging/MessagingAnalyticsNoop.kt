/*
 * A function object that takes an a and ignores it.
 */
package com.google.firebase.messaging

import i.b.i.a

object MessagingAnalyticsNoop : (a) -> Unit {

    override fun invoke(it: a) {
        // Applies no configuration.
    }
}
