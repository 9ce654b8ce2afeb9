/*
 * Draws a horizontal divider under each RecyclerView item for which shouldKeep returns true for
 * its adapter position. Other items get no gap and no line. getItemOffsets reserves a strip as
 * tall as the divider's intrinsic height below each kept item, and onDraw paints the divider into
 * that strip, so both rely on shouldKeep giving the same answer for a position. If the drawable is
 * null, the offsets are zero and nothing is drawn.
 */
package ru.zalvitia.smartstaff.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.R

class SkipHorizontalItemDecoration(
    context: Context,
    @DrawableRes dividerResId: Int = R.drawable.divider,
    private val paddingStart: Int = 0,
    private val shouldKeep: (adapterPosition: Int) -> Boolean
) : RecyclerView.ItemDecoration() {
    private val bounds: Rect = Rect()
    private val divider: Drawable? =
        ContextCompat.getDrawable(context, dividerResId)


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Items that have no adapter position pass RecyclerView.NO_POSITION (-1) to shouldKeep
        // unchanged.
        val position = (view.layoutParams as RecyclerView.LayoutParams).absoluteAdapterPosition
        if (shouldKeep(position)) {
            outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val startX: Int
        val stopX: Int
        // With clipToPadding, the line runs from the left padding plus paddingStart to the right
        // padding edge, and drawing is clipped to the padded area. For example, width 400,
        // paddings 16 and paddingStart 24 give x from 40 to 384. Without it, the line runs from
        // paddingStart to the full width.
        if (parent.clipToPadding) {
            startX = parent.paddingLeft + paddingStart
            stopX = parent.width - parent.paddingRight
            canvas.clipRect(
                startX,
                parent.paddingTop, stopX, parent.height - parent.paddingBottom
            )
        } else {
            startX = paddingStart
            stopX = parent.width
        }

        for (childAt: View in parent.children) {
            val position = parent.getChildAdapterPosition(childAt)
            if (shouldKeep(position)) {
                parent.getDecoratedBoundsWithMargins(childAt, bounds)
                // The decorated bounds include the strip added in getItemOffsets. Adding
                // translationY keeps the divider attached to items that are moving in an
                // animation, and the top sits one divider height above, filling the strip.
                val bottom = bounds.bottom + childAt.translationY.roundToInt()
                val top = bottom - (divider?.intrinsicHeight ?: 0)
                divider?.setBounds(startX, top, stopX, bottom)
                divider?.draw(canvas)
            }
        }
        // Undoes the clip set above so later drawing on the canvas is not limited by it.
        canvas.restore()
    }

    companion object {
        private const val TAG = "SkipHorizontalItemDecoration"
    }
}
