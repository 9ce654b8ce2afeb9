package androidx.compose.foundation.gestures

import androidx.compose.runtime.r1_2
import androidx.compose.ui.input.pointer.c_2
import androidx.compose.ui.input.pointer.o_2
import androidx.compose.ui.input.pointer.z_2
import java.util.concurrent.CancellationException

/**
 * Reads pointer events until more than one pointer is down.
 */
suspend fun c_2.awaitTwoDowns() {
    var firstDown: androidx.compose.ui.input.pointer.r_2? = null
    // Always false here; selects which pair of down/up checks is used
    val strict = false
    do {
        val event: androidx.compose.ui.input.pointer.n = c_2.B0(this)
        // Restarts each event at 1 if a down is remembered, else 0, so the count does not build up
        // across events.
        var pressed = if (firstDown != null) 1 else 0
        val changes = event.a
        val size = changes.size
        for (index in 0 until size) {
            val change = changes[index]
            val changedToDown = if (strict) o_2.a(change) else o_2.b(change)
            val changedToUp = if (strict) o_2.c(change) else o_2.d(change)
            // An up undoes only the remembered down with the same id; other ups change nothing.
            if (changedToUp && firstDown != null && androidx.compose.ui.input.pointer.r_2.a(firstDown.a, change.a)) {
                firstDown = null
                pressed--
            }
            if (changedToDown) {
                // Only the latest down is kept; a new down replaces the earlier one.
                firstDown = androidx.compose.ui.input.pointer.r_2(change.a)
                pressed++
            }
        }
    } while (pressed <= 1)
}

/**
 * Waits for two pointers to go down, then awaits the [t] held by [target].
 * Cancellation ends the call quietly.
 */
suspend fun z_2.detectZoom(
    settings: r1_2<*>,
    target: r1_2<*>,
) {
    val rotation = 0f
    val zoom = 1f
    val pan = b0.c_2.c
    val pastTouchSlop = false
    val touchSlop: Float = viewConfiguration.e()
    val lockedToPanZoom = false
    D { awaitTwoDowns() }
    try {
        // A value that is not a t throws ClassCastException, which is not caught here.
        val value = target.value as t
        value.a()
    } catch (e: CancellationException) {
    }
}
