/*
 * Keeps the root view's bottom padding equal to the navigation bar inset while the lifecycle is
 * started. On start it hands CanvasUtils.K0 a callback that reads that inset, then either asks for
 * insets right away or leaves this to a listener added for attach time. On stop it clears the
 * listeners again.
 */
package co.torvivia.tindroid.utils

import android.os.Build
import android.view.View
import android.view.WindowInsets

import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.CanvasUtils

import app.ui.view.attach.RequestInsetsOnAttachListener

class BaseActivityWindowInsetsObserver(private val rootView: View): LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun observeWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CanvasUtils.K0(rootView, 1) { insets, _ ->
                val navigationIconInsets = insets.getInsets(WindowInsets.Type.navigationBars())
                rootView.updatePadding(bottom = navigationIconInsets.bottom)
            }
        }

        // A detached view gets a RequestInsetsOnAttachListener instead of an immediate request.
        if (rootView.isAttachedToWindow) {
            rootView.requestApplyInsets()
        } else {
            rootView.addOnAttachStateChangeListener(RequestInsetsOnAttachListener())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun cancelObservingWindowInsets() {
        // This call works on every API level, but the insets animation callback exists only from
        // Android R, hence the guard.
        rootView.setOnApplyWindowInsetsListener(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) rootView.setWindowInsetsAnimationCallback(null)
    }
}
