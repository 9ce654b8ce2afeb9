/*
 * Highlights one message, identified by its seq, by covering the rest of the list with the
 * systemOverlay colour. onDrawOver paints bands above and below the message's row, or the whole
 * canvas when that message has no attached view. onDraw paints the same colour behind the row
 * itself, under the item content. Both passes search the attached children again each frame and
 * reuse two Rect fields.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.BaseMessageViewHolder

class LightenMessageItemDecoration(val messageSeq: Int) : RecyclerView.ItemDecoration() {

    private val fillColor: Int = AppState.applicationContext.getColor(R.color.systemOverlay)
    private val recyclerViewRect = Rect()
    private val messageViewRect = Rect()
    private val paint: Paint = Paint().apply { color = fillColor }

    /**
     * Checks only children currently attached to the RecyclerView and returns the first message
     * holder whose model seq matches; returns null if the message is scrolled away or the model is
     * null.
     */
    private fun findMessageViewHolder(parent: RecyclerView): RecyclerView.ViewHolder? {
        for (i in 0 until parent.childCount) {
            val viewHolder = parent.findContainingViewHolder(parent.getChildAt(i))

            if (viewHolder is BaseMessageViewHolder<*, *>) {
                val model = viewHolder.model
                if (model?.seq == messageSeq) {
                    return viewHolder
                }
            }
        }

        return null
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val messageViewHolder = findMessageViewHolder(parent) ?: return

        // Both rects are in global coordinates, so subtracting the list's top turns them into the
        // list's canvas coordinates; e.g. list top 200 and message 500 to 620 give a band from 300
        // to 420.
        parent.getGlobalVisibleRect(recyclerViewRect)
        messageViewHolder.itemView.getGlobalVisibleRect(messageViewRect)

        c.drawRect(
            0f,
            (messageViewRect.top - recyclerViewRect.top).toFloat(),
            parent.width.toFloat(),
            (messageViewRect.bottom - recyclerViewRect.top).toFloat(),
            paint
        )
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val messageViewHolder = findMessageViewHolder(parent)

        if (messageViewHolder == null) {
            c.drawColor(fillColor)
            return
        }

        parent.getGlobalVisibleRect(recyclerViewRect)
        messageViewHolder.itemView.getGlobalVisibleRect(messageViewRect)

        c.drawRect(
            0f,
            0f,
            parent.width.toFloat(),
            (messageViewRect.top - recyclerViewRect.top).toFloat(),
            paint
        )

        c.drawRect(
            0f,
            (messageViewRect.bottom - recyclerViewRect.top).toFloat(),
            parent.width.toFloat(),
            (recyclerViewRect.bottom - recyclerViewRect.top).toFloat(),
            paint
        )
    }
}
