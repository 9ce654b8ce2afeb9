/*
 * On each layout change, places the menu container inside the anchor view's padded area. It reads
 * gravity, paddings and the anchor point from the fragment, then clamps the menu's top-left corner
 * and writes it to the container's x and y. The container must already be measured, because its
 * width and height feed the clamping.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs.menu

import android.graphics.PointF
import android.graphics.RectF
import android.util.SizeF
import android.view.View
import ru.zalvitia.smartstaff.databinding.DialogMenuBinding
import kotlin.math.max

/**
 * The anchor view only sets the size of the area the menu must stay inside; the anchor point
 * itself comes from the fragment's position argument.
 */
class MenuPositionListener(
    private val fragment: MenuDialogFragment<*>,
    private val anchorView: View,
    private val binding: DialogMenuBinding
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val verticalGravity = fragment.argMenuVerticalGravity
        val paddings = fragment.argContainerPaddings
        val boundsContainerSize = SizeF(anchorView.width.toFloat(), anchorView.height.toFloat())
        val anchorOffset = fragment.argPosition
        val childSize = SizeF(binding.menuContainer.width.toFloat(), binding.menuContainer.height.toFloat())
        val gravity = fragment.argMenuGravity

        // by the gravity's ordinal the menu lies above, centred on or below the anchor point
        val verticalOffset = when (verticalGravity.ordinal) {
            // A 300 px tall menu moves up 300 px for ordinal 0, 150 px for ordinal 1 and not at
            // all for ordinal 2.
            0 -> -childSize.height
            1 -> -childSize.height * 0.5f
            2 -> 0f
            else -> throw NoWhenBranchMatchedException()
        }

        // area in which the menu's top left corner may be placed
        val boundsLeft = paddings.left.toFloat()
        // max keeps each range non-empty, since coerceIn throws on an empty one; a menu larger
        // than the area is then pinned at the padding. Width 400, paddings of 16 each and a 200 px
        // menu give right 184.
        val boundsRight = max(boundsContainerSize.width - paddings.right - childSize.width, boundsLeft)
        val boundsTop = paddings.top.toFloat()
        val boundsBottom = max(boundsContainerSize.height - paddings.bottom - childSize.height, boundsTop)
        val bounds = RectF(boundsLeft, boundsTop, boundsRight, boundsBottom)

        // With RIGHT, the x offset is counted from the right edge: in the example above, bounds
        // width 168 and x 50 give 118.
        val horizontalDirection = if (gravity == MenuDialogFragment.Companion.MenuGravity.RIGHT) {
            bounds.width() - anchorOffset.x
        } else {
            anchorOffset.x
        }

        val position = PointF(
            horizontalDirection.coerceIn(bounds.left..bounds.right),
            (anchorOffset.y + verticalOffset).coerceIn(bounds.top..bounds.bottom)
        )

        with(binding.menuContainer) {
            x = position.x
            y = position.y
        }
    }
}
