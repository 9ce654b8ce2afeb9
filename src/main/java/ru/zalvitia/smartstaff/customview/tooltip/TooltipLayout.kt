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
     * This layout's size comes straight from the incoming measure specs, and this override never
     * measures its children.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
}
