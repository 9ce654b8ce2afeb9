/*
 * Opens the action menu for one chat message: it finds the message's bubble among the visible
 * rows, highlights that message, shows the actions dialog anchored to the bubble and hides the
 * keyboard. When the message's row is not on screen, none of these steps run.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import androidx.core.os.bundleOf

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.ui.chat.topic.TopicFragment
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.BaseMessageViewHolder
import ru.zalvitia.smartstaff.ui.chat.topic.utils.MessageActionsMenuDialogUtil

object ShowMessageMenuDelegate {

    /**
     * Scans only the visible layout positions, matching holders by model seq, and returns the
     * bubble_layout child of the first match, or null. The layout manager must be a
     * LinearLayoutManager, since the cast fails otherwise.
     */
    private fun findMessageBubbleView(
        messageRecyclerView: RecyclerView,
        messageSeq: Int,
    ): View? {

        val first = (messageRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val last = (messageRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        for (i in first..last) {
            val holder = messageRecyclerView.findViewHolderForLayoutPosition(i)

            if (holder is BaseMessageViewHolder<*, *>) {
                if (holder.model?.seq == messageSeq)
                    return holder.itemView.findViewById<View>(R.id.bubble_layout)
            }
        }

        return null
    }

    fun show(
        fragment: TopicFragment,
        binding: FragmentTopicBinding,
        extraMessageSeq: String,
        menuData: TopicView.MessageActionsMenuDialog,
    ) {
        val messageBubbleView = findMessageBubbleView(
            messageRecyclerView = binding.messagesRecyclerView,
            messageSeq = menuData.messageSeq,
        )

        if (messageBubbleView != null) {
            LightenMessageDelegate.lighten(binding, menuData.messageSeq)

            MessageActionsMenuDialogUtil.show(
                fragmentManager = fragment.childFragmentManager,
                items = menuData.items,
                bubbleView = messageBubbleView,
                binding = binding,
                extra = bundleOf(
                    extraMessageSeq to menuData.messageSeq,
                )
            )
            fragment.hideKeyboard()
        }
    }

}
