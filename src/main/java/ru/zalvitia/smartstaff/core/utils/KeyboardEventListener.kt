/*
 * Reports keyboard open or closed state for rootLayout to callback. The constructor sends the
 * current state at once. After that, the layout listener, attached only between the fragment's
 * ON_RESUME and ON_PAUSE, calls back only when the state differs from the last one seen.
 */
package ru.zalvitia.smartstaff.core.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardEventListener(
    fragment: Fragment,
    private val rootLayout: View,
    private val callback: (isOpen: Boolean) -> Unit
) : LifecycleObserver {

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Seeded at construction, before init runs, and kept across pauses, so a change made while
        // paused is reported on the first layout after resume. A null from isKeyboardOpen counts
        // as closed.
        private var previousState = KeyboardUtils.isKeyboardOpen(rootLayout) == true
        override fun onGlobalLayout() {
            val currentState = KeyboardUtils.isKeyboardOpen(rootLayout) == true
            if (currentState != previousState) {
                callback.invoke(currentState)
                previousState = currentState
            }
        }
    }

    init {
        callback.invoke(KeyboardUtils.isKeyboardOpen(rootLayout) == true)
        // If the fragment is already resumed, the lifecycle replays ON_RESUME to this observer, so
        // the listener is attached right away.
        fragment.lifecycle.addObserver(this)
    }

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
}
