/*
 * RecyclerView decoration that draws a divider drawable below just those items whose adapter
 * position passes shouldKeep. getItemOffsets reserves the divider's intrinsic height as bottom
 * space for those items. onDraw then paints the divider into that space, starting leftOffset from
 * the left edge.
 */
package ru.zalvitia.smartstaff.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.resources3.Drawables
import kotlin.math.roundToInt

class PredicateDividerDecoration(
    context: Context,
    private val leftOffset: Int = 0,
    private val shouldKeep: (position: Int) -> Boolean,
    @DrawableRes dividerRes: Int = Drawables.divider,
) : RecyclerView.ItemDecoration() {

    /**
     * May be null if the resource does not load; then offsets are zero and nothing is drawn.
     */
    private val divider: Drawable? = AppCompatResources.getDrawable(context, dividerRes)

    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A removed item can report NO_POSITION (-1), which is passed to shouldKeep unchanged.
        val position = parent.getChildViewHolder(view).absoluteAdapterPosition
        if (shouldKeep(position)) {
            // Rect.set(left, top, right, bottom) with only the bottom nonzero; a 2px divider gives
            // (0, 0, 0, 2).
            outRect[0, 0, 0] = divider?.intrinsicHeight ?: 0
        } else {
            outRect[0, 0, 0] = 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // save and restore keep the clip below from affecting later drawing on the same canvas.
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding, the divider stays inside the padded area and is indented by
        // leftOffset past the left padding; otherwise it runs from leftOffset to the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + leftOffset
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = leftOffset
            right = parent.width
        }

        parent.children.forEach {
            val position = parent.getChildAdapterPosition(it)
            if (shouldKeep(position)) {
                parent.getDecoratedBoundsWithMargins(it, bounds)

                // Adding translationY makes the divider follow items during move animations; with
                // bounds.bottom 200, translation 10.4 and a 2px divider, it is drawn from 208 to
                // 210.
                val bottom = bounds.bottom + it.translationY.roundToInt()
                val top = bottom - (divider?.intrinsicHeight ?: 0)
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(canvas)
            }
        }

        canvas.restore()
    }
}
