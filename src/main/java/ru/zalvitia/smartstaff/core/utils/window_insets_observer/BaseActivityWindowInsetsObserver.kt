/*
 * Keeps the activity root view's bottom padding equal to the navigation bar inset and forwards
 * each insets update to the BaseFragment instances held by the fragment manager. The activity
 * lifecycle drives it: ON_START installs an insets animation observer on Android R and later, or a
 * BaseActivityInsetsListener before that, and ON_STOP removes them. Both paths can end in
 * dispatchWindowInsets, which remembers the last insets it sent.
 */
package ru.zalvitia.smartstaff.core.utils.window_insets_observer

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.extensions.observeInsetsAnimation
import ru.zalvitia.smartstaff.core.utils.extensions.requestInsetsWhenAttached

class BaseActivityWindowInsetsObserver(
    val rootView: View,
    private val fragmentManager: FragmentManager
): LifecycleObserver {

    /**
     * Insets from the previous dispatch. It is null until the first call, so that call reaches
     * every attached fragment.
     */
    private var lastWindowInsets: WindowInsets? = null

    // Fragments that already consumed these same insets are skipped
    fun dispatchWindowInsets(windowInsets: WindowInsets) {
        fragmentManager.fragments
            .filterIsInstance<BaseFragment>()
            .filter { !(lastWindowInsets == windowInsets && it.consumedInsets) }
            .filter { !it.isDetached }
            .forEach { it.onWindowInsetsChanged(windowInsets) }
        // Stored after the loop, so the comparison above always sees the previous call's insets,
        // not the current ones.
        lastWindowInsets = windowInsets
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun cancelObservingWindowInsets() {
        rootView.setOnApplyWindowInsetsListener(null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) rootView.setWindowInsetsAnimationCallback(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun observeWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rootView.observeInsetsAnimation(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) { insets, _ ->
                val bottom = insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                rootView.updatePadding(bottom = bottom)
                dispatchWindowInsets(insets)
            }
        } else {
            rootView.setOnApplyWindowInsetsListener(BaseActivityInsetsListener(this))
        }
        rootView.requestInsetsWhenAttached()
    }
}
