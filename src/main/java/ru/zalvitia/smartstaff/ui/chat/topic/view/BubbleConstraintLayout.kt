package ru.zalvitia.smartstaff.ui.chat.topic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zalvitia.smartstaff.StyleableIds
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx()

/**
 * Clips its children to a 16dp rounded rectangle joined with a tail at the bottom-left or
 * bottom-right corner. The side is read from the styled attribute.
 */
class BubbleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributesSet: AttributeSet? = null,
) : ConstraintLayout(context, attributesSet) {
    private var tailPosition: TailPosition = TailPosition.LEFT
    private var clipPath = Path()

    override fun willNotDraw(): Boolean {
        return false
    }

    public override fun dispatchDraw(canvas: Canvas) {
        // Restoring in finally keeps this clip from reaching later drawing, even if a child's draw
        // throws.
        val save = canvas.save()
        try {
            canvas.clipPath(clipPath)
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The clip starts as an empty Path, which clips everything, so it must be rebuilt here
        // before children can show. tailPosition is only set in init, so only the size triggers a
        // rebuild.
        clipPath = createClipPath(w, h)
    }

    private fun createClipPath(width: Int, height: Int): Path {
        return Path().apply {
            addRoundRect(this, width, height)
            // UNION merges the tail into the rectangle so the clip is a single outline.
            op(createTailPath(width, height), Path.Op.UNION)
        }
    }

    private fun createTailPath(width: Int, height: Int): Path {
        return if (tailPosition == TailPosition.LEFT) {
            createLeftTailPath(width, height)
        } else {
            createRightTailPath(width, height)
        }
    }

    /**
     * Starts on the rectangle's left edge 14dp above the bottom, curves out to the corner (0,
     * bottom), then returns inside the rectangle at 11dp.
     */
    private fun createLeftTailPath(maxWidth: Int, bottom: Int): Path {
        return Path().apply {
            val xTail = 5f.dpToPx()
            moveTo(xTail, bottom - 14f.dpToPx())
            // left part of tail
            cubicTo(
                4.7f.dpToPx(),
                bottom - 8f.dpToPx(),
                3.5f.dpToPx(),
                bottom - 4f.dpToPx(),
                0f,
                bottom.toFloat(),
            )
            // right part of tail
            cubicTo(
                4f.dpToPx(),
                bottom - 0.2f.dpToPx(),
                9f.dpToPx(),
                bottom - 0.8f.dpToPx(),
                11f.dpToPx(),
                bottom - 4f.dpToPx(),
            )
            close()
        }
    }

    /**
     * Mirror of the left tail: every x becomes maxWidth minus the left tail's x.
     */
    private fun createRightTailPath(maxWidth: Int, bottom: Int): Path {
        return Path().apply {
            val xTail = maxWidth.toFloat() - 5f.dpToPx()
            moveTo(xTail, bottom - 14f.dpToPx())
            // right part of tail
            cubicTo(
                maxWidth - 4.7f.dpToPx(),
                bottom - 8f.dpToPx(),
                maxWidth - 3.5f.dpToPx(),
                bottom - 4f.dpToPx(),
                maxWidth.toFloat(),
                bottom.toFloat(),
            )
            // left part of tail
            cubicTo(
                maxWidth - 4f.dpToPx(),
                bottom - 0.2f.dpToPx(),
                maxWidth - 9f.dpToPx(),
                bottom - 0.8f.dpToPx(),
                maxWidth - 11f.dpToPx(),
                bottom - 4f.dpToPx(),
            )
            close()
        }
    }

    private fun addRoundRect(path: Path, width: Int, height: Int) {
        // Equals the tail's start x, so the tail begins on the rectangle edge. Example: at 2x
        // density and width 300, a RIGHT tail leaves the rectangle at 0..290 with the tip at 300.
        val tailWidth = 5f.dpToPx()
        path.addRoundRect(
            // leave room for the tail on its side
            if (tailPosition == TailPosition.LEFT) tailWidth else 0F,
            0f,
            width - if (tailPosition == TailPosition.RIGHT) tailWidth else 0F,
            height.toFloat(),
            16f.dpToPx(),
            16f.dpToPx(),
            Path.Direction.CCW
        )
    }

    init {
        val style = context.obtainStyledAttributes(
            attributesSet,
            StyleableIds.BubbleConstraintLayout,
            0,
            0,
        )
        // The attribute value is used as an ordinal, so TailPosition order must match the
        // attribute's values. A missing value gives 0 (LEFT), and a value of 2 or more throws.
        val tailPositionFromStyle = style.getInt(0, 0)
        tailPosition = TailPosition.values()[tailPositionFromStyle]
        style.recycle()
    }

    enum class TailPosition {
        LEFT,
        RIGHT,
    }
}
