/*
 * Draws a progress timeline in a left gutter of a RecyclerView. getItemOffsets shifts every child
 * right by progressWidth. onDraw then paints one tinted vertical line over the full canvas height.
 * For each visible child whose holder implements ProgressDataProvider, it draws a filled circle,
 * the holder's icon on top of it, and a short horizontal tick to the right. Each icon is centred
 * vertically at the child's y plus the holder's linePosition, so the holder decides where its icon
 * sits.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import androidx.appcompat.content.res.AppCompatResources

/**
 * Декор для отрисовки прогресса
 *
 * @param context [Context]
 * @param verticalLine Drawable вертикальной линии
 */
internal class ProgressItemDecoration(
    context: Context,
    @DrawableRes private val verticalLine: Int = R.drawable.bg_rounded_primary_light
) : RecyclerView.ItemDecoration() {

    // ресурсы
    private val verticalLineDrawable = requireNotNull(AppCompatResources.getDrawable(context, verticalLine))
    @ColorInt private val contrastColorBlue30 = context.getColor(R.color.contrastColorBlue30)
    @ColorInt private val contrastColorBlue40 = context.getColor(R.color.contrastColorBlue40)

    /**
     * This fills the circle under each icon. The circle is drawn after the vertical line, so it
     * hides the line behind the icon.
     */
    @ColorInt private val layerColorLayer1 = context.getColor(R.color.layerColorLayer0)
    // размеры
    private val progressWidth = dpToPx(42)
    private val verticalLineWeight = dpToPx(4)
    private val horizontalLineSize = dpToPx(14)

    private val iconSize = dpToPx(24)
    /**
     * Used as the circle radius and to centre the icon on linePosition.
     */
    private val halfIconSize = iconSize * 0.5f
    // краска круга под иконку
    private val circlePaint = Paint().apply { color = layerColorLayer1 }
    // краска линии у иконки
    private val horizontalLinePaint = Paint().apply {
        color = contrastColorBlue40
        strokeWidth = dpToPx(1f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only a left inset is reserved; the timeline is painted inside this gutter.
        outRect.set(progressWidth, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The save count is restored in finally, so the canvas state is put back even if drawing
        // throws.
        val save = canvas.save()
        try {
            // вертикальная линия по центру иконки
            val verticalLinePos = (parent.paddingLeft + (iconSize - verticalLineWeight) * 0.5f).roundToInt()
            verticalLineDrawable.setBounds(
                verticalLinePos,
                0,
                verticalLinePos + verticalLineWeight,
                canvas.height
            )
            // The tint is applied on every draw, just before the shared drawable is painted.
            verticalLineDrawable.setTint(contrastColorBlue30)
            verticalLineDrawable.draw(canvas)

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Children whose holders lack the provider still get the offset and the vertical
                // line, but no icon.
                val item = parent.getChildViewHolder(child) as? ProgressDataProvider ?: continue
                // child.y includes any translation, so icons follow animated rows. For example, y
                // 100, linePosition 30 and half icon 12 give iconTop 118 and a centre at 130.
                val iconTop = (child.y + item.linePosition - halfIconSize).roundToInt()
                val iconLeft = parent.paddingLeft
                val circleCenterX = iconLeft + halfIconSize
                val circleCenterY = iconTop + halfIconSize

                // рисуем под иконкой круг
                canvas.drawCircle(
                    circleCenterX,
                    circleCenterY,
                    halfIconSize,
                    circlePaint
                )

                // рисуем иконку
                with(item.icon) {
                    setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize)
                    // A null iconTint leaves the drawable's current tint untouched.
                    item.iconTint?.let { setTint(it) }
                    draw(canvas)
                }

                // The tick starts 4dp past the circle's right edge. For example, at density 1 with
                // paddingLeft 0: 12 + 12 + 4 = 28, and it ends at 28 + 14 = 42, the gutter width.
                val horizontalLineLeft = circleCenterX + halfIconSize + dpToPx(4)
                // рисуем горизонтальную линию
                canvas.drawLine(
                    horizontalLineLeft,
                    circleCenterY,
                    horizontalLineLeft + horizontalLineSize,
                    circleCenterY,
                    horizontalLinePaint
                )
            }
        } finally {
            canvas.restoreToCount(save)
        }
    }

}
