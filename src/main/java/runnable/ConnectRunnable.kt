/*
 * Runs one of two actions on its target, chosen by kind: 0 casts the target to m_2 and any other
 * value casts it to p_2, so a target of the wrong type for its kind throws ClassCastException.
 */
package runnable

import android.os.RemoteException
import android.util.Log
import androidx.media3.exoplayer.source.m_2
import androidx.room.p_2

class ConnectRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The callback runs only while H0 is false, and a null M then throws
                // NullPointerException.
                if (!(target as m_2).H0) {
                    val callback = target.M!!
                    callback.j(target)
                }
            }
            else -> {
                // Registers the client with the multi-instance invalidation service, if bound.
                with(target as p_2) {
                    try {
                        val invalidationService = g
                        if (invalidationService != null) {
                            e = invalidationService.E(h, a)
                            b.a(f)
                        }
                    } catch (e: RemoteException) {
                        Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                    }
                }
            }
        }
    }
}
