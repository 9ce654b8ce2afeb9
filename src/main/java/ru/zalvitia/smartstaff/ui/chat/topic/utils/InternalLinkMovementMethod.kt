/*
 * Makes a TextView react to taps that miss every link: on a finger lift the touch point is mapped
 * to a character offset, and when no ClickableSpan covers it, onLinkClicked is called and the
 * event is consumed. Taps on a link, and all other actions, use the standard LinkMovementMethod
 * handling.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class InternalLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Removing padding and adding scroll turns view coordinates into text-layout
            // coordinates; e.g. x 120, left padding 20 and scrollX 0 give 100.
            val xWithPadding = x - widget.totalPaddingLeft
            val yWithPadding = y - widget.totalPaddingTop
            val xWithScroll = xWithPadding + widget.scrollX
            val yWithScroll = yWithPadding + widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(yWithScroll)
            val off = layout.getOffsetForHorizontal(line, xWithScroll.toFloat())
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (link.isEmpty()) {
                onLinkClicked(widget)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    abstract fun onLinkClicked(textView: TextView)
}
