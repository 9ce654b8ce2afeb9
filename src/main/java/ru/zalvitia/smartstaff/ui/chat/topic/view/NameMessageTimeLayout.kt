/*
 * Lays out a chat message as a name line, the message text under it, and a time view pinned to the
 * bottom-right corner. onMeasure checks for exactly three children with a TextView second, then
 * measures them. It lets the time share the text's last line when that line plus the time fits the
 * available width, and otherwise adds the time's height as an extra row. onLayout places the
 * children from those measured sizes, and a GONE name takes no space.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.math.max
import kotlin.math.roundToInt

class NameMessageTimeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyle, defStyleRes) {

    private fun checkChildren() {
        if (childCount != 3) {
            throw IllegalArgumentException("Should be 3 views")
        }

        (getChildAt(1) as? TextView)
            ?: throw IllegalArgumentException("Second child should be TextView")
    }

    /**
     * r - l and b - t are this view's own size; children are placed from its own top-left, with
     * the time aligned to the bottom and right edges.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val heightWithoutPadding = b - t
        val widthWithoutPadding = r - l

        if (nameChild.visibility != View.GONE) {
            nameChild.layout(0, 0, nameChildWidth, nameChildHeight)
        }

        messageChild.layout(
            0,
            nameChildHeight,
            messageChildWidth,
            nameChildHeight + messageChildHeight,
        )

        timeChild.layout(
            widthWithoutPadding - timeChildWidth,
            heightWithoutPadding - timeChildHeight,
            widthWithoutPadding,
            heightWithoutPadding,
        )
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        checkChildren()

        // The spec's size is used whatever its mode; children get it as an AT_MOST width and an
        // unspecified height.
        val widthWithoutPadding = MeasureSpec.getSize(widthMeasureSpec)
        val heightLayoutSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val widthLayoutSpec = MeasureSpec.makeMeasureSpec(widthWithoutPadding, MeasureSpec.AT_MOST)

        if (nameChild.visibility != View.GONE) {
            nameChild.measure(widthLayoutSpec, heightLayoutSpec)
        }
        messageChild.measure(widthLayoutSpec, heightLayoutSpec)
        messageChild.layout(0, 0, messageChildWidth, messageChildHeight)
        timeChild.measure(widthLayoutSpec, heightLayoutSpec)

        val timeInLastLineWidth = messageLastLineWidth() + timeChildWidth
        val measuredWidth = max(nameChildWidth, max(messageChildWidth, timeInLastLineWidth))
            .coerceAtMost(widthWithoutPadding)
        val combinedHeight = nameChildHeight + messageChildHeight

        setMeasuredDimension(
            measuredWidth,
            if (timeInLastLineWidth > widthWithoutPadding) {
                combinedHeight + timeChildHeight
            } else {
                combinedHeight
            }
        )
    }

    private val nameChild: View
        get() = getChildAt(0)
            ?: throw IllegalArgumentException("Required value was null.")
    private val messageChild: TextView
        get() = getChildAt(1) as TextView
    private val timeChild: View
        get() = getChildAt(2)
            ?: throw IllegalArgumentException("Required value was null.")


    /**
     * Reads the message's text layout, so it is only called after the message child has been
     * measured.
     */
    private fun messageLastLineWidth(): Int {
        return messageChild.layout.getLineWidth(messageChild.lineCount - 1).roundToInt()
    }

    private val nameChildHeight: Int
        get() = if (nameChild.visibility == GONE) 0 else nameChild.measuredHeight
    private val messageChildHeight: Int
        get() = messageChild.measuredHeight
    private val timeChildHeight: Int
        get() = timeChild.measuredHeight

    private val nameChildWidth: Int
        get() = if (nameChild.visibility == GONE) 0 else nameChild.measuredWidth
    private val messageChildWidth: Int
        get() = messageChild.measuredWidth
    private val timeChildWidth: Int
        get() = timeChild.measuredWidth
}
