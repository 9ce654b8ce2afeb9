/*
 * Measures the free space below a target view inside a root view when the first window insets
 * arrive, and reports it to a BottomSheetStateListener and a callback. If either view is still
 * unsized, RootLayoutMeasureListener or TargetLayoutMeasureListener repeats the same calculation
 * after layout.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ru.zalvitia.smartstaff.core.utils.extensions.isSized

class BottomSheetInsetsListener(
    private val rootView: View,
    private val targetView: View,
    private val bottomMargin: Int,
    private val behaviorHolder: BottomSheetStateListener,
    private val measureListener: (Int) -> Unit
): OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Unregistering first makes this listener one-shot, so later insets dispatches to rootView
        // do not remeasure.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        if (rootView.isSized) {
            if (targetView.isSized) {
                val height = rootView.height
                val target = IntArray(2)
                targetView.getLocationInWindow(target)
                val top = target[1]
                // Space left below the target and its margin: root 2000, top 300, height 1000,
                // margin 100 gives 600.
                val newTopDelta = height - (top + targetView.height + bottomMargin)
                behaviorHolder.onStateChanged(newTopDelta)
                measureListener(newTopDelta)
            } else {
                targetView.viewTreeObserver.addOnGlobalLayoutListener(
                    TargetLayoutMeasureListener(targetView, rootView, targetView, bottomMargin, behaviorHolder, measureListener)
                )
            }
        } else {
            rootView.viewTreeObserver.addOnGlobalLayoutListener(
                RootLayoutMeasureListener(rootView, targetView, rootView, bottomMargin, behaviorHolder, measureListener)
            )
        }
        return insets
    }
}
