/*
 * Shows a TextView as a bubble tooltip beside an anchor view. toggle either hides it or calls
 * placeRelativeTo and then show. placeRelativeTo measures the text, positions it inside its parent
 * and rebuilds the background with a marker. show grows the view and then posts hideRunnable to
 * hide it after durationMillis. anchorView keeps the last anchor, so a second tap on it closes the
 * tooltip.
 */
package app.tooltip

import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.annotation.ColorRes
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.extensions.visibleRect
import com.google.android.material.shape.MarkerEdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.OffsetEdgeTreatment
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * @property edgeMargin отступ от края экрана всплывающего маленького текстового окошка
 * @property durationMillis время в милисекундах, через которое всплывающее маленькое текстовое окошко скроется
 * @property arrowWidth ширина треугольного уголка всплывающего маленького текстового окошка
 * @property horizontalPadding Запас слева и справа всплывающего маленького текстового окошка
 * @property arrowOffset Смещение треугольника в сторону значка, для которого должен появиться ToolTip
 * @property spacing расстояние между всплывающим маленьким текстовым окошком и значком подсказки
 * @property allowFlip можно ли показывать окошко под значком, если снизу хватает места
 * */
class Tooltip(
    private val tooltip: TextView,
    @ColorRes backgroundColor: Int = R.color.mainColorDarkGray,
    private val arrowWidth: Float = dpToPx(8f),
    private val horizontalPadding: Float = dpToPx(16f),
    private val edgeMargin: Float = dpToPx(16f),
    var arrowOffset: Float = dpToPx(1f),
    private val spacing: Float = dpToPx(4f),
    private val allowFlip: Boolean = true,
    private val durationMillis: Long = 2_000,
) {

    private val backgroundColorStateList = ColorStateList.valueOf(tooltip.context.getColor(backgroundColor))
    private var anchorView: View? = null
    /**
     * One shared instance, so removeCallbacks can cancel an auto-hide that is already posted.
     */
    private val hideRunnable = Runnable { hide(true) }

    fun hide(animate: Boolean) {
        if (tooltip.visibility != View.VISIBLE) return
        if (!animate) {
            tooltip.gone()
        } else {
            // Shrinks the view to 0.2 scale and then sets it gone; the scale stays at 0.2 until
            // show sets it again.
            tooltip.animate()
                .setStartDelay(0)
                .setDuration(150L)
                .scaleX(0.2f)
                .scaleY(0.2f)
                .withEndAction {
                    tooltip.gone()
                }
        }
    }

    fun show() {
        // Cancels the auto-hide from an earlier show; the end action posts it again only once the
        // view reaches full size.
        tooltip.removeCallbacks(hideRunnable)
        tooltip.animate()
            .apply {
                tooltip.scaleX = 0.2f
                tooltip.scaleY = 0.2f
                tooltip.visible()
                setStartDelay(0)
                setDuration(150L)
                scaleX(1f)
                scaleY(1f)
                withEndAction {
                    tooltip.removeCallbacks(hideRunnable)
                    tooltip.postDelayed(hideRunnable, durationMillis)
                }
            }
    }

    fun toggle(anchorView: View) {
        // A repeat toggle on the same visible anchor hides at once. Otherwise the tooltip is shown
        // only if part of the anchor is visible. The anchor is stored in both cases.
        if (tooltip.visibility == View.VISIBLE && anchorView == this.anchorView) {
            hide(
                animate = false
            )
        } else if (anchorView.getGlobalVisibleRect(Rect())) {
            placeRelativeTo(anchorView.visibleRect())
            show()
        }
        this.anchorView = anchorView
    }

    fun placeRelativeTo(anchorRect: Rect) {
        val container = tooltip.parent as View

        // Width is capped at the container width minus both margins, height is unconstrained;
        // layout fixes that size for the math below.
        tooltip.measure(
            MeasureSpec.makeMeasureSpec((container.width - (horizontalPadding + edgeMargin)).roundToInt(), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        tooltip.layout(0, 0, tooltip.measuredWidth, tooltip.measuredHeight)

        val offset = Point()
        // Shifts the anchor rect by the container's global offset, so the math below is in
        // container coordinates.
        container.getGlobalVisibleRect(Rect(), offset)
        anchorRect.offset(-offset.x, -offset.y)

        val anchorCenter = anchorRect.left + anchorRect.width() * 0.5f
        val tooltipHalfWidth = tooltip.measuredWidth * 0.5f
        // the same margin is kept on both sides, chosen by the half of the container the anchor is in
        val sideMargin = if (anchorCenter < container.width * 0.5f) horizontalPadding else edgeMargin

        // xl pulls the tooltip left and xr pushes it right to keep the side margins. Example:
        // width 1000, sideMargin 16, half width 200, anchorCenter 100 gives xl 0, xr 116, x = 16.
        val xl = min(container.width - sideMargin - tooltipHalfWidth - anchorCenter, 0f)
        val xr = max(sideMargin + tooltipHalfWidth - anchorCenter, 0f)
        val d = xl + xr

        // True when allowFlip is set and the tooltip fits below the anchor; it is then placed
        // below, otherwise above.
        val isTop = allowFlip && container.height - (anchorRect.bottom + arrowOffset + spacing + tooltip.measuredHeight) > 0
        tooltip.x = anchorCenter - tooltipHalfWidth + d
        tooltip.y = if (isTop) anchorRect.bottom + spacing + arrowOffset else anchorRect.top -
                tooltip.measuredHeight - spacing - arrowOffset
        // The pivot sits at the anchor center and at the marker tip, spacing outside the box, so
        // scaling grows from the arrow.
        tooltip.pivotX = anchorCenter - tooltip.x
        tooltip.pivotY = if (isTop) -spacing else tooltip.measuredHeight + spacing

        // This equals d; its sign is flipped for the bottom edge before it becomes the marker
        // offset.
        val edgePosition = (tooltip.x + tooltipHalfWidth - anchorCenter) * if (isTop) 1 else -1
        val edge = OffsetEdgeTreatment(MarkerEdgeTreatment(spacing), edgePosition)
        val builder = ShapeAppearanceModel.Builder()
            .apply {
                if (isTop) {
                    setTopEdge(edge)
                } else {
                    setBottomEdge(edge)
                }
                setAllCornerSizes(arrowWidth)
            }
        val shape = builder.build()
        tooltip.background = MaterialShapeDrawable(shape).apply {
            fillColor = backgroundColorStateList
        }
    }
}
