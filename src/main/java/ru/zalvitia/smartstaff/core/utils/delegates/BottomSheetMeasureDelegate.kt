/*
 * Wires a BottomSheetInsetsListener onto the root layout so that the recycler's bottom offset
 * reaches the behavior holder once insets arrive.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.customview.intercept_clickable_layout.TouchConstraintLayout
import ru.zalvitia.smartstaff.core.utils.extensions.requestInsetsWhenAttached

object BottomSheetMeasureDelegate {
    fun measure(
        behaviorHolder: BottomSheetBehaviorHolder,
        rootView: TouchConstraintLayout,
        targetView: RecyclerView
    ) {
        // Read once, when the listener is built; layout params that are not margin params count as
        // 0.
        val bottomMargin = { (targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 }
        val listener = BottomSheetInsetsListener(
            rootView,
            targetView,
            bottomMargin(),
            behaviorHolder,
        ) {
        }
        // Registered before insets are requested, so the requested dispatch reaches this listener.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener)
        rootView.requestInsetsWhenAttached()
    }
}
