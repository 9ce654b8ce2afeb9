/*
 * Pads the bottom of a fragment's root view so its content clears the software keyboard, minus the
 * space already taken by the bottom navigation view. ON_START reads the navigation view's height
 * once and installs an insets animation observer on Android R and later, or a
 * ColleaguesInsetsListener before that. ON_STOP clears the listener again.
 */
package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.ui.tabs.BottomNavigationViewHolder
import ru.zalvitia.smartstaff.core.utils.extensions.clearInsetsListener
import ru.zalvitia.smartstaff.core.utils.extensions.observeInsetsAnimation

class ColleaguesFragmentWindowInsetsObserver(
    private val bottomNavigationViewHolder: BottomNavigationViewHolder,
    val rootView: View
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
        // The height is read once per start, so later changes to it are not seen until the next
        // ON_START.
        val bottomViewHeight = bottomNavigationViewHolder.getBottomNavigationView().height

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.observeInsetsAnimation(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) { insets, _ ->
                var bottomMargin = insets.getInsets(WindowInsets.Type.ime()).bottom - insets.getInsets(WindowInsets.Type.navigationBars()).bottom - bottomViewHeight
                // For example, an ime inset of 900, a navigation bar of 48 and a bottom view of
                // 150 give 702. With the keyboard hidden the ime inset is 0, the result is
                // negative, and it becomes 0.
                bottomMargin = bottomMargin.coerceAtLeast(0)
                rootView.updatePadding(bottom = bottomMargin)
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(
                rootView,
                ColleaguesInsetsListener(
                    bottomViewHeight,
                    this
                )
            )
        }
    }

}
