/*
 * Item decoration that reserves room under list items and draws a divider drawable there.
 * getItemOffsets adds the divider height as a bottom offset by adapter position. onDraw walks the
 * children currently laid out and paints the drawable over the bottom of each, inset on the left
 * by paddingStart. The last item gets no divider unless hasLastItemDivider is set.
 */
package ru.zalvitia.smartstaff.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.R

class HorizontalDividerItemDecoration(
    context: Context,
    @DrawableRes dividerResId: Int = R.drawable.divider,
    private val paddingStart: Int = 0,
    private val hasLastItemDivider: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * When null, offsets are 0 and nothing is drawn.
     */
    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerResId)

    private val bounds: Rect = Rect()

    /**
     * Child indexes that get a divider. In a reversed LinearLayoutManager the skipped child is
     * index 0 instead of the last one, so with 4 children and no flag it is 1..3 when reversed and
     * 0..2 otherwise.
     */
    private val RecyclerView.itemIndexes: IntRange
        get() = if ((layoutManager as? LinearLayoutManager)?.reverseLayout ?: false) {
            (if (hasLastItemDivider) 0 else 1) until childCount
        } else {
            0 until (childCount - if (hasLastItemDivider) 0 else 1)
        }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Matched against the adapter item range. For example, with 5 items and no flag,
        // positions 0..3 get a bottom offset equal to the divider height and position 4 gets 0.
        val adapterPosition = (view.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition
        val itemIndexes = 0 until (state.itemCount - if (hasLastItemDivider) 0 else 1)
        val firstItemPosition = itemIndexes.first
        val lastItemPosition = itemIndexes.last

        outRect.set(
            0,
            0,
            0,
            if (adapterPosition <= lastItemPosition && firstItemPosition <= adapterPosition) {
                divider?.intrinsicHeight ?: 0
            } else {
                0
            }
        )
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the dividers are clipped to the padded area, otherwise they run to
        // the full width.
        if (parent.clipToPadding) {
            left = paddingStart + parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = paddingStart
            right = parent.width
        }

        val itemIndexes = parent.itemIndexes
        val firsIndex = itemIndexes.first
        val lastIndex = itemIndexes.last
        for (i in firsIndex..lastIndex) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider with its item while the item is animated.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The divider is drawn over the bottom edge of the decorated bounds, inside the offset
            // that getItemOffsets reserved.
            val top = bottom - (divider?.intrinsicHeight ?: 0)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
        canvas.restore()
    }
}
