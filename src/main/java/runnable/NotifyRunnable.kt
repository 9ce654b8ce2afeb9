/*
 * Dispatches a one-argument update by kind. Kind 0 applies a Validatable timeline to an m_2
 * target, and any other kind forwards an Array<String> of table names to the observers of a p_2
 * target.
 */
package runnable

import androidx.media3.exoplayer.source.m_2
import androidx.room.`p_2$a`
import androidx.room.p_2
import media.Validatable

class NotifyRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stores the new seek information and reports the refreshed source info.
                (target as m_2).run {
                    val timeline = argument as Validatable
                    // U keeps the incoming timeline only when N is null; otherwise it gets an
                    // UnsetTimeline.
                    U = if (N == null) timeline else Validatable.UnsetTimeline(-9223372036854775807L)
                    V = timeline.durationUs()
                    W = (!v0 && timeline.durationUs() == -9223372036854775807L)
                    // W needs v0 to be false and a duration equal to the constant above; X is then
                    // 7, else 1.
                    X = if (W) 7 else 1
                    (C as androidx.media3.exoplayer.source.n).u(V, timeline.isSeekable(), W)
                    if (!R) x()
                }
            }

            else -> {
                // Notifies every observer except the client's own one about the invalidated tables.
                (target as p_2).run {
                    val tables = argument as Array<String>
                    val mObservers = b.j
                    // One copy goes to every wrapper, so no receiver gets the caller's array
                    // itself.
                    val copy = tables.copyOf()
                    // Iterating under the map's lock makes other code that locks it wait until
                    // dispatch ends.
                    synchronized(mObservers) {
                        val iterator = mObservers.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val observer = entry.key
                            val wrapper = entry.value
                            if (observer !is `p_2$a`) wrapper.b(copy)
                        }
                    }
                }
            }
        }
    }
}
