package ru.zalvitia.smartstaff.customview.tooltip

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TooltipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, 0) {

    /**
     * This layout takes the sizes of the incoming measure specs, whatever their modes, and this
     * override never measures its children: Tooltip measures and places its text itself.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }
}
