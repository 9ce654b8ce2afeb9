/*
 * Reports the local coordinates of each touch event to an optional OutsideTouchListener, then lets
 * ConstraintLayout dispatch it, so the return value always comes from the normal dispatch.
 */
package ru.zalvitia.smartstaff.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import ui.touch.OutsideTouchListener

class TouchConstraintLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private var touchCallback: OutsideTouchListener? = null

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // Runs before children see the event, for every action; nothing happens until setTouchCallback
    // is called.
    touchCallback?.onTouchOutside(event.x, event.y)
    return super.dispatchTouchEvent(event)
  }

  fun setTouchCallback(callback: OutsideTouchListener) {
    touchCallback = callback
  }
}
