/*
 * Waits until targetView is sized, then reports rootView's height minus bottomView's bottom edge
 * in the window and bottomMargin.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import android.view.ViewTreeObserver
import ru.zalvitia.smartstaff.core.utils.extensions.isSized

class TargetLayoutMeasureListener(
    private val targetView: View,
    private val rootView: View,
    private val bottomView: View,
    private val bottomMargin: Int,
    private val behaviorHolder: BottomSheetStateListener,
    private val measureListener: (Int) -> Unit
): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (targetView.isSized) {
            // Unregistered on the first sized pass, so the measurement is reported only once.
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val height = rootView.height
            val target = IntArray(2)
            bottomView.getLocationInWindow(target)
            val top = target[1]
            // With root 2000, top 500, height 900 and margin 100, the delta is 500.
            val newTopDelta = height - (top + bottomView.height + bottomMargin)
            behaviorHolder.onStateChanged(newTopDelta)
            measureListener(newTopDelta)
        }
    }
}
