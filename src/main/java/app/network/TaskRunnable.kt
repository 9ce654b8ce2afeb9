/*
 * Runs a deferred action on an untyped target selected by kind: refreshing a NetworkTracker,
 * scheduling a tooltip's shrink animation, or attaching a ReviewFlowObserver to its lifecycle.
 */
package app.network

import android.net.Network
import android.view.ViewPropertyAnimator
import app.tooltip.Tooltip
import ru.vk.store.sdk.review.data.ReviewFlowObserver

class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val tracker = target as NetworkTracker
                val network: Network = tracker.network
                // Capabilities are re-read before updateState so the new state uses current
                // values; the result is null if the network is unknown.
                tracker.networkCapabilities = tracker.connectivityManager.getNetworkCapabilities(network)
                tracker.updateState()
            }
            1 -> {
                val tooltip = target as Tooltip
                val animator: ViewPropertyAnimator = tooltip.tooltipView.animate()
                // After durationMillis, the view shrinks to 20% over 150 ms.
                animator.setStartDelay(tooltip.durationMillis)
                animator.setDuration(150L)
                animator.scaleX(0.2f)
                animator.scaleY(0.2f)
                animator.withEndAction(com.google.android.material.bottomappbar.a_2(tooltip, 1))
            }
            else -> {
                val observer = target as ReviewFlowObserver
                observer.lifecycleOwner.lifecycle.addObserver(observer)
            }
        }
    }
}
