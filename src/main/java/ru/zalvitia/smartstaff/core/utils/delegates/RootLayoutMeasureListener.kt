/*
 * Waits on global layout until containerView is sized, then measures the space below targetView
 * against rootView's height, handing off once more to TargetLayoutMeasureListener if the target is
 * still unsized.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import android.view.ViewTreeObserver
import ru.zalvitia.smartstaff.core.utils.extensions.isSized

class RootLayoutMeasureListener(
    private val containerView: View,
    private val targetView: View,
    private val rootView: View,
    private val bottomMargin: Int,
    private val behaviorHolder: BottomSheetStateListener,
    private val measureListener: (Int) -> Unit
): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (containerView.isSized) {
            // Removed only after sizing, so unsized layout passes keep it registered; after
            // removal it never fires again.
            containerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (targetView.isSized) {
                val height = rootView.height
                val target = IntArray(2)
                targetView.getLocationInWindow(target)
                val top = target[1]
                // Same formula as the insets listener: root 1800, top 200, height 1200, margin 0
                // gives 400.
                val newTopDelta = height - (top + targetView.height + bottomMargin)
                behaviorHolder.onStateChanged(newTopDelta)
                measureListener(newTopDelta)
            } else {
                targetView.viewTreeObserver.addOnGlobalLayoutListener(
                    TargetLayoutMeasureListener(targetView, rootView, targetView, bottomMargin, behaviorHolder, measureListener)
                )
            }
        }
    }
}
