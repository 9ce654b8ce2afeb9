/*
 * Comment edit field that forwards selection changes to a listener only shortly after a user
 * touch, and only while no programmatic change is in progress. It also turns every paste into a
 * plain-text paste. setSelection and the Safely helpers switch the listener off around their
 * change and back on afterwards, which is also what first enables it.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import java.util.Timer
import java.util.TimerTask

class SelectionEditText(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {

    companion object {
        private const val TOUCH_DELAY = 250L
    }

    private var selStart: Int = 0
    private var selEnd: Int = 0
    /**
     * False at start. Only setSelection or one of the Safely helpers turns it on, so no selection
     * event reaches the listener before one of them runs.
     */
    private var isSelectionListenerEnabled = false
    /**
     * True from a touch up or cancel until a timer clears it TOUCH_DELAY ms later.
     */
    private var initiatedByUser = false
    private var selectionChangedListener: ((selectionEnd: Int) -> Unit)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (isSelectionListenerEnabled && initiatedByUser) selectionChangedListener?.invoke(selEnd)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return if (id == android.R.id.paste) {
            // Paste is redirected to pasteAsPlainText so that no formatting spans from the
            // clipboard enter the comment.
            super.onTextContextMenuItem(android.R.id.pasteAsPlainText)
        } else {
            super.onTextContextMenuItem(id)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_UP || event?.actionMasked == MotionEvent.ACTION_CANCEL) {
            initiatedByUser = true
            // Each touch up or cancel starts a new Timer, whose task runs on that Timer's own
            // thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    initiatedByUser = false
                }
            }, TOUCH_DELAY)
        }
        return super.onTouchEvent(event)
    }

    override fun setSelection(index: Int) {
        isSelectionListenerEnabled = false
        super.setSelection(index)
        isSelectionListenerEnabled = true
    }

    fun removeSpanSafely(span: Any) {
        isSelectionListenerEnabled = false
        text?.removeSpan(span)
        isSelectionListenerEnabled = true
    }

    fun setSpanSafely(span: Any, start: Int, end: Int, flags: Int) {
        isSelectionListenerEnabled = false
        text?.setSpan(span, start, end, flags)
        isSelectionListenerEnabled = true
    }

    fun setTextSafely(text: String) {
        isSelectionListenerEnabled = false
        setText(text)
        isSelectionListenerEnabled = true
    }

    fun setOnSelectionChangedListener(selectionChangedListener: (selectionEnd: Int) -> Unit) {
        this.selectionChangedListener = selectionChangedListener
    }
}
