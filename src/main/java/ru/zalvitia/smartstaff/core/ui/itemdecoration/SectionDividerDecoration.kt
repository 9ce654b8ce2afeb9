/*
 * Draws a divider drawable along the bottom of list items and reserves the same height below each
 * one as an item offset. getItemOffsets and onDraw share getItemRange and shouldSkipDivider, so
 * space is reserved exactly where a divider is drawn. The drawable is mutated before tinting so
 * the tint stays off other users of the resource.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.Drawables
import kotlin.math.roundToInt

class SectionDividerDecoration(
    context: Context,
    @DrawableRes dividerRes: Int = Drawables.divider,
    @Px private val leftInset: Int = 0,
    private val startSkip: Int = 0,
    private val endSkip: Int = 1,
    @Px private val heightOverride: Int? = null,
    @ColorRes tintColorRes: Int = 0,
    private val viewType: Int? = null
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context.getDrawable(dividerRes)?.mutate()?.also {
        if (tintColorRes != 0) {
            it.setTint(context.getColor(tintColorRes))
        }
    }

    private val dividerBounds = Rect()

    /**
     * Возвращает [IntRange], который указывает, какимы позициями элементов нужно управлять
     */
    private fun getItemRange(
        view: RecyclerView,
        itemsCount: Int
    ): IntRange = with(view.layoutManager as? LinearLayoutManager) {
        // Reverse layout swaps the skip counts. With 10 items, startSkip 0 and endSkip 1, the
        // range is 0..8, or 1..9 when reversed. Fewer items than skips give an empty range and no
        // dividers. A layout manager that is not linear counts as not reversed.
        if (this?.reverseLayout == true)
            endSkip until itemsCount - startSkip
        else
            startSkip until itemsCount - endSkip
    }

    private fun shouldSkipDivider(view: RecyclerView, child: View): Boolean {
        if (viewType == null)
            return false
        val holder = view.getChildViewHolder(child)
        val currentViewType = holder.itemViewType

        // When viewType is set, an item of that type gets no divider, and neither does an item
        // whose holder reports that type as next, so such items have none above or below.
        if (currentViewType != viewType) return (holder as? NextViewTypeProvider)?.nextViewType == viewType
        else {
            return true
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A removed item has position NO_POSITION (-1), which falls below a non-negative range
        // start, so it gets no offset.
        val pos = (view.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition

        //отступ не добавляем к:
        //1) последним элементам
        //2) к позициям [0, startSkip - 1] и [itemsCount - endSkip, itemsCount-1]
        //3) указанному viewType (если он указал)
        if (getItemRange(
                parent,
                state.itemCount
            ).let {
                pos > it.last || pos < it.first || shouldSkipDivider(parent, view)
            }
        ) {
            outRect.set(0, 0, 0, 0)
        } else {
            // The height comes from the override first, then from the drawable's intrinsic height,
            // then 0; onDraw uses the same order.
            val height = heightOverride ?: divider?.intrinsicHeight ?: 0
            outRect.set(0, 0, 0, height)
        }
    }


    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        val left: Int
        val right: Int
        // With clipToPadding, the divider starts after the left padding plus the inset, and
        // drawing is clipped to the padded area.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + leftInset
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = leftInset
            right = parent.width
        }

        // Here the range is applied to adapter positions of laid-out children, as in getItemOffsets.
        val range = getItemRange(parent, state.itemCount)
        (0 until parent.childCount).forEach { i: Int ->
            val child = parent.getChildAt(i) ?: return@forEach
            val pos = (child.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition
            if (pos !in range) return@forEach
            //разделитель не рисуем к:
            //1) последним элементам
            //2) к позициям [0, startSkip - 1] и [itemsCount - endSkip, itemsCount-1]
            //3) указанному viewType (если он указал)
            if (shouldSkipDivider(parent, child)) {
                return@forEach
            }
            parent.getDecoratedBoundsWithMargins(child, dividerBounds)
            // Adding translationY keeps the divider with a child that an animation is moving.
            val bottom = dividerBounds.bottom + child.translationY.roundToInt()
            val height = heightOverride ?: divider?.intrinsicHeight ?: 0
            // The divider fills the bottom height pixels of the decorated bounds, the space
            // getItemOffsets reserved.
            val top = bottom - height
            divider?.run {
                // The divider fades with its child: child alpha 0.5 gives drawable alpha 128.
                alpha = (child.alpha * 255).roundToInt()
                setBounds(left, top, right, bottom)
                draw(canvas)
            }
        }

        canvas.restore()
    }
}
