/*
 * Shows PIN entry as a row of dot views, as many as pinLength. Sizes, spacing and drawables come
 * from the PinLockView attributes, with resource defaults. Setting pinLength rebuilds and empties
 * the dots, updateDot sets how many are filled, and showError paints them all in the error look
 * until the next updateDot.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import ru.zalvitia.smartstaff.R

/**
 * Row of dots, one a PIN digit: filled for the digits entered, empty for the rest, all in the error
 * look after a wrong PIN until the input changes.
 */
class IndicatorDots @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read once in init; the pinLength setter uses them, so they must be set before it runs.
     */
    private val dotDiameter: Int
    private val dotSpacing: Int
    private val emptyDrawable: Drawable?
    private val filledDrawable: Drawable?
    private val errorDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.pin_dot_error)

    var pinLength: Int = DEFAULT_PIN_LENGTH
        set(value) {
            field = value
            removeAllViews()
            repeat(value) {
                addView(View(context), LayoutParams(dotDiameter, dotDiameter).apply {
                    // Half the spacing on each side puts a full dotSpacing between neighbours and
                    // half at the ends.
                    setMargins(dotSpacing / 2, 0, dotSpacing / 2, 0)
                })
            }
            // A rebuilt row starts empty and without the error look.
            updateDot(0)
        }

    /** Number of filled dots. */
    var filledCount: Int = 0
        private set

    var isError: Boolean = false
        private set

    init {
        // pinLength is assigned last so its setter finds the sizes and drawables already read;
        // finally recycles the attributes even if reading throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PinLockView)
        try {
            dotDiameter = a.getDimensionPixelSize(
                R.styleable.PinLockView_dotDiameter,
                resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_dot_diameter)
            )
            dotSpacing = a.getDimensionPixelSize(
                R.styleable.PinLockView_dotSpacing,
                resources.getDimensionPixelSize(R.dimen.pin_lock_view_default_dot_spacing)
            )
            emptyDrawable = a.getDrawable(R.styleable.PinLockView_dotEmptyBackground)
                ?: AppCompatResources.getDrawable(context, R.drawable.pin_dot_empty)
            filledDrawable = a.getDrawable(R.styleable.PinLockView_dotFilledBackground)
                ?: AppCompatResources.getDrawable(context, R.drawable.pin_dot_filled)
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            pinLength = a.getInt(R.styleable.PinLockView_pinLength, DEFAULT_PIN_LENGTH)
        } finally {
            a.recycle()
        }
    }

    /** Fills the first [length] dots and leaves the error look. */
    fun updateDot(length: Int) {
        // A length above the dot count fills every dot while filledCount keeps the given number; 0
        // empties them all.
        filledCount = length
        isError = false
        for (i in 0 until childCount) {
            getChildAt(i).background = if (i < length) filledDrawable else emptyDrawable
        }
    }

    /** Shows every dot in the error look. */
    fun showError() {
        // filledCount is left as it was.
        isError = true
        for (i in 0 until childCount) getChildAt(i).background = errorDrawable
    }

    companion object {
        const val DEFAULT_PIN_LENGTH = 4
    }
}
