package ru.zalvitia.smartstaff.ui.chat.common.delegate.view

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

/**
 * Builds a delete-or-leave confirmation for a topic and attaches the topic's id to the dialog
 * result under DELETE_TOPIC_KEY.
 */
object DeleteTopicsDialogDelegate {

    fun show(
        fragment: Fragment,
        topic: TopicEntity,
        subscription: SubscriptionEntity,
        confirmCode: Int = DEFAULT_CONFIRM_CODE_DELETE_TOPIC
    ) {
        val title = fragment.getString(
            when {
                topic.isGroup() -> {
                    // 'O' marks the owner in the subscription mode
                    if (subscription.mode.isAllowed('O')) {
                        R.string.chat_topic_del_dlg_title_del_group
                    } else {
                        R.string.chat_topic_del_dlg_title_leave_group
                    }
                }
                else -> R.string.chat_topic_del_dlg_title_del_p2p
            }
        )
        // The lowercased title is the first format argument and topic.fn is the second.
        val message = fragment.getString(
            when {
                topic.isGroup() -> R.string.chat_topic_del_dlg_message_group
                else -> R.string.chat_topic_del_dlg_message_p2p
            },
            title.lowercase(),
            topic.fn
        )
        ConfirmationDialog.newInstance(
            fragmentManager = fragment.childFragmentManager,
            title = title,
            message = message,
            okBtnText = title.split(" ").first(),
            code = confirmCode,
            textColorOk = fragment.getColor(R.color.statusColorTextError),
            args = bundleOf(DELETE_TOPIC_KEY to topic.topic)
        )
    }

    const val DELETE_TOPIC_KEY = "DELETE_TOPIC_KEY"

    /**
     * Default result code; callers can pass another one to tell several dialogs apart.
     */
    const val DEFAULT_CONFIRM_CODE_DELETE_TOPIC = 1000
}
