/*
 * Performs one short action per kind: 0, 1 and 2 each cast the target to a different type, and any
 * other kind treats it as a RootGestureHandler.
 */
package runnable

import androidx.media3.exoplayer.source.m_2
import androidx.room.p_2
import com.swmansion.gesturehandler.GestureHandler
import gesture.RootGestureHandler

class ControlRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as m_2).v0 = true
            1 -> (target as p_2).run { b.c(f) }
            2 -> (target as com.google.android.exoplayer2.source.m_2).z()
            else -> {
                val handler: GestureHandler = target as RootGestureHandler
                handler.l()
            }
        }
    }
}
