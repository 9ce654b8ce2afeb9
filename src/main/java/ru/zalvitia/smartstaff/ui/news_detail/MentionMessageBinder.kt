/*
 * Builds the mention item binding from a view that must be a TextView, which serves as both root
 * and text. Any other view type throws ClassCastException.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.widget.TextView

import ru.zalvitia.smartstaff.databinding.ItemMentionMessageBinding

object MentionMessageBinder {

    operator fun invoke(view: View): ItemMentionMessageBinding {
        val textView = view as TextView
        return ItemMentionMessageBinding(textView, textView)
    }
}
