/*
 * Moves a content layout above the software keyboard by setting its bottom margin, while the
 * insets are observed on a separate root view. ON_START installs an insets animation observer on
 * Android R and later, or a SoftwareKeyboardInsetsListener before that. ON_STOP removes whichever
 * one was set.
 */
package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.core.utils.extensions.clearInsetsListener
import ru.zalvitia.smartstaff.core.utils.extensions.observeInsetsAnimation
import ru.zalvitia.smartstaff.core.utils.extensions.setMargins

class SoftwareKeyboardWindowInsetsObserver(
    val contentLayout: ViewGroup,
    private val rootView: View
): LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun cancelObserveWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.clearInsetsListener()
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun observeWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.observeInsetsAnimation(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) { insets, _ ->
                var bottomMargin = insets.getInsets(WindowInsets.Type.ime()).bottom - insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                bottomMargin = bottomMargin.coerceAtLeast(0)
                contentLayout.setMargins(bottom = bottomMargin)
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, SoftwareKeyboardInsetsListener(this))
        }
    }
}
