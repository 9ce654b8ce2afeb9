package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.OnGloballyPositionedModifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Lets a scroll request wait until the grid has been laid out once; after that the wait returns
 * at once.
 */
internal class CustomAwaitFirstLayoutModifier : OnGloballyPositionedModifier {
    private var wasPositioned = false
    private var waiting: Continuation<Unit>? = null

    suspend fun waitForFirstLayout() {
        if (!wasPositioned) {
            val previous = waiting
            suspendCoroutine { waiting = it }
            previous?.resume(Unit)
        }
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        if (!wasPositioned) {
            wasPositioned = true
            waiting?.resume(Unit)
            waiting = null
        }
    }
}
