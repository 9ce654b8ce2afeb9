/*
 * Shows a text tooltip in a PopupWindow next to an anchor view and hides it again. show() takes
 * the popup's offsets from the anchor's screen position and its parent's visible bounds unless
 * explicit offsets are passed. It then sets the margins and caps the text width to the room left
 * on screen. hide() dismisses the last popup, and isShowing follows both calls.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import kotlin.math.abs

class ColleaguesTooltipHolder(
    private val tooltip: TextView,
) {

    /**
     * Kept only so hide() can dismiss it; each show() replaces it with a new popup.
     */
    private var popupWindow: PopupWindow? = null
    var isShowing = false
        private set

    // Int.MIN_VALUE + 1 — смещение вычисляется по anchorView
    fun show(
        activity: Activity,
        anchorView: View,
        xOffset: Int = Int.MIN_VALUE + 1,
        yOffset: Int = Int.MIN_VALUE + 1,
        marginStart: Int = 16.dpToPx(),
        marginEnd: Int = 16.dpToPx(),
        gravity: Int = Gravity.BOTTOM,
    ) {
        // Получаем границы родительского View
        val rect = Rect()
        (anchorView.parent as ViewGroup).getGlobalVisibleRect(rect)
        // Absolute screen position of the anchor, with x at index 0 and y at index 1; both
        // computed offsets start from it.
        val anchorViewLocation = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(anchorViewLocation)
        popupWindow = PopupWindow(
            /* contentView = */ tooltip,
            /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
            /* height = */ ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Gravity.END counts x from the right edge, so this gap lines the popup's right side up
        // with the anchor's right side: parent width 1080, anchor x 900 and width 100 give 80 plus
        // the correction, truncated to Int.
        val newOffsetX = if (xOffset != Int.MIN_VALUE + 1) xOffset
        else {
            val horizontalPaddingCorrection = 0.5f.dpToPx()
            rect.width() - anchorViewLocation[0] - anchorView.width + horizontalPaddingCorrection
        }.toInt()
        val newOffsetY = if (yOffset != Int.MIN_VALUE + 1) yOffset
        else getYOffset(anchorView, anchorViewLocation, gravity)
        isShowing = true
        popupWindow!!.showAtLocation(
            tooltip,
            Gravity.TOP or Gravity.END,
            newOffsetX,
            newOffsetY,
        )

        // The tooltip must already carry margin layout params, otherwise this cast throws.
        val layoutParams = (tooltip.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.marginStart = marginStart
            it.marginEnd = marginEnd
        }
        tooltip.layoutParams = layoutParams


        val screenWidth =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // Для версий до API 30
                val display = activity.windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                size.x
            } else {
                // Для API 30 и выше
                val windowMetrics = activity.windowManager.currentWindowMetrics
                abs(windowMetrics.bounds.left - windowMetrics.bounds.right)
            }

        // Limits the text to the width left of the offset: 1080 - 80 - 42 px of margin leaves 958
        // px.
        tooltip.maxWidth = screenWidth - newOffsetX - marginStart
    }

    /**
     * TOP puts the popup above the anchor, so anchor y 500 minus tooltip height 60 gives 440; any
     * other gravity puts it just below, so 500 plus anchor height 48 gives 548.
     */
    private fun getYOffset(anchorView: View, anchorViewLocation: IntArray, gravity: Int): Int {
        return if (gravity == Gravity.TOP) {
            // A tooltip that has not been laid out yet is measured unbounded first, so
            // measuredHeight holds a usable value.
            if (tooltip.height <= 0) {
                tooltip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            }
            anchorViewLocation[1] - tooltip.measuredHeight
        } else {
            anchorViewLocation[1] + anchorView.height
        }
    }

    fun hide() {
        popupWindow?.dismiss()
        isShowing = false
    }
}
