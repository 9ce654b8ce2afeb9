/*
 * Runs a deferred action on an untyped target, picked by kind; a target that does not match its
 * kind throws ClassCastException.
 */
package app.dispatch

import com.google.android.exoplayer2.drm.DefaultDrmSession
import ru.zaltevio.mydss.sdk.ui.p_2
import ru.vk.store.sdk.review.data.ReviewFlowObserver

class DispatchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as DefaultDrmSession).f(null)
            1 -> p_2.a(target as p_2)
            else -> {
                // Every kind except 0 and 1 lands here.
                val observer = target as ReviewFlowObserver
                observer.lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
