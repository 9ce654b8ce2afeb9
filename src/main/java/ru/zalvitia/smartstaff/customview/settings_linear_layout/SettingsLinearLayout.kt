/*
 * A LinearLayout that intercepts every touch event, so its own onTouchEvent gets them and child
 * views never receive touches directly.
 */
package ru.zalvitia.smartstaff.customview.settings_linear_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class SettingsLinearLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, set, defStyle) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = true
}
