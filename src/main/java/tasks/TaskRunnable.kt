/*
 * A single Runnable class carries four different actions, chosen by an integer kind. run casts the
 * payload to the type that its kind expects. If the payload does not match the kind, run throws a
 * ClassCastException.
 */
package tasks

import com.google.android.exoplayer2.source.m_2
import com.google.android.material.textfield.q_2
import com.swmansion.gesturehandler.GestureHandler
import org.webrtc.VideoFrame

// Runs one of several deferred actions on the payload, chosen by kind.
class TaskRunnable(val payload: Any, val kind: Int): Runnable {
    override fun run() {
        // Any kind other than 0, 1 or 2, including negative values, takes the branch that releases
        // the video buffer.
        when (kind) {
            0 -> {
                val period = payload as m_2
                if (!period.H0) {
                    // The !! makes run throw if M is null at this point.
                    period.M!!.n(period)
                }
            }
            1 -> {
                val delegate = payload as q_2
                // The popup state is read once, so the call and the stored field both get the same
                // value.
                val popupShowing = delegate.h.isPopupShowing()
                delegate.t(popupShowing)
                delegate.m = popupShowing
            }
            2 -> (payload as GestureHandler).d()
            else -> (payload as VideoFrame.I420Buffer).release()
        }
    }
}
