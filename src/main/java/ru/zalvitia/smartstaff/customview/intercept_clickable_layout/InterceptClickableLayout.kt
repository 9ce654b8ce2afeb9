package ru.zalvitia.smartstaff.customview.intercept_clickable_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

import kotlin.math.abs

class InterceptClickableLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

  private var touchStartX = -1f
  private var touchStartY = -1f

  var horizontalScrollEnabled: Boolean = false
  var verticalScrollEnabled: Boolean = false

  /**
   * Events are measured from the point of the last ACTION_DOWN. Once a drag passes the touch slop
   * along an axis whose scrolling is disabled, children get a cancel and no further events, and
   * false is returned.
   */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
      touchStartX = event.x
      touchStartY = event.y
    }

    val dX = abs(event.x - touchStartX)
    val dY = abs(event.y - touchStartY)
    return when {
      dY > dX && dY > touchSlop && !verticalScrollEnabled -> cancelChildren(event)
      dX > dY && dX > touchSlop && !horizontalScrollEnabled -> cancelChildren(event)
      else -> super.dispatchTouchEvent(event)
    }
  }

  private fun cancelChildren(event: MotionEvent): Boolean {
    val cancel = MotionEvent.obtain(event)
    cancel.action = MotionEvent.ACTION_CANCEL
    super.dispatchTouchEvent(cancel)
    cancel.recycle()
    return false
  }
}
