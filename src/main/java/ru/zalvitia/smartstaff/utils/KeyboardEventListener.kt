/*
 * Reports keyboard open and close changes for a root view to a Boolean callback. Construction
 * sends the current state at once and registers the object with the fragment's lifecycle; the
 * methods tagged ON_RESUME and ON_PAUSE add and remove a global layout listener that forwards only
 * changes.
 */
package ru.zalvitia.smartstaff.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import b.r.m_2
import b.r.w
import com.google.firebase.messaging.MessagingAnalytics

class KeyboardEventListener(fragment: Fragment,
                            private val rootLayout: View,
                            private val callback: (Boolean) -> Unit ) : m_2 {

    // C1 reports whether the keyboard is currently open for the given root layout
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Read once when the listener is built and kept across pause and resume, so a change made
        // while detached is reported on the next layout pass.
        private var lastState: Boolean = MessagingAnalytics.C1(rootLayout)

        override fun onGlobalLayout() {
            val isKeyboardOpen = MessagingAnalytics.C1(rootLayout)
            if (isKeyboardOpen != lastState) {
                callback.invoke(isKeyboardOpen)
                lastState = isKeyboardOpen
            }
        }
    }

    init {
        callback.invoke((MessagingAnalytics.C1(rootLayout)))
        fragment.lifecycle.a(this)
    }

    @w(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    @w(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
