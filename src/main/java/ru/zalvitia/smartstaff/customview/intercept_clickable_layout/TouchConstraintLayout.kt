package ru.zalvitia.smartstaff.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class TouchConstraintLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  private var touchCallback: TouchCallback? = null

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    // The callback sees every event before normal dispatch, including events that children
    // consume. Coordinates are relative to this layout.
    touchCallback?.onTouch(event.x, event.y)
    return super.dispatchTouchEvent(event)
  }

  fun setTouchCallback(callback: TouchCallback) {
    touchCallback = callback
  }
}
