/*
 * Pads the bottom of a content layout by the software keyboard height, minus the navigation bar,
 * while the lifecycle is started. On Android R and later, a callback given to CanvasUtils.K0
 * computes the padding and passes it to CanvasUtils.Q0. Older versions set a
 * KeyboardInsetsListener through q.c_2.c instead. Stop undoes whichever path start took, chosen by
 * the same version check.
 */
package co.torvivia.tindroid.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.CanvasUtils

import b.i.m.q

import app.ui.view.keyboard.KeyboardInsetsListener

class SoftwareKeyboardWindowInsetsObserver(
    private val rootView: View, private val contentLayout: ViewGroup
): LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun observeWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CanvasUtils.K0(rootView, 0) { insets, _ ->
                val imeHeight = insets.getInsets(WindowInsets.Type.ime()).bottom
                val navIconInset = insets.getInsets(WindowInsets.Type.navigationBars()).bottom

                // Example: keyboard 800 and nav bar 48 give 752; a hidden keyboard gives -48,
                // clamped to 0.
                val bottomPadding = (imeHeight - navIconInset).coerceAtLeast(0)
                CanvasUtils.Q0(contentLayout, null, null, null, bottomPadding, 7)
            }
        } else {
            q.c_2.c(rootView, KeyboardInsetsListener(this))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun cancelObserveWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.setWindowInsetsAnimationCallback(null)
            rootView.setOnApplyWindowInsetsListener(null)
        } else {
            // Passing null here mirrors the registration made in observeWindowInsets.
            q.c_2.c(rootView, null)
        }
    }
}
