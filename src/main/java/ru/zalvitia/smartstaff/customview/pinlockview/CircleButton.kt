/*
 * Styles an AppCompat button as a round PIN pad key, setting its circular background, 32sp
 * centered black text in code during construction.
 */
package ru.zalvitia.smartstaff.customview.pinlockview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.content.res.AppCompatResources
import ru.zalvitia.smartstaff.R

/**
 * Round key of the PIN pad with a circular background and large black digits.
 */
internal class CircleButton : AppCompatButton {

    /**
     * Delegates with default style 0, so buttons inflated from XML also run the styling below.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        // Assigned after super, so these values override any set through XML attributes.
        background = AppCompatResources.getDrawable(context, R.drawable.button_bgd_circle_active)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
    }
}
