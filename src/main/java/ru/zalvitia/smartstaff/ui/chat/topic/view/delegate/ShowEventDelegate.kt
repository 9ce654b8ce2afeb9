/*
 * Turns a topic UI event into a snackbar on the given root view. Notification events are split by
 * subtype into builder snackbars, each with its own message text and icon. Error events go through
 * SnackbarUtils with the error's resolved description.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.view.View

import kotlin.math.min

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.SnackbarUtils.SnackbarBuilder

object ShowEventDelegate {

    fun showEvent(event: TopicView.UiEvent, snackbarRootLayout: View) {

        val context = snackbarRootLayout.context

        when (event) {
            is TopicView.UiEvent.Notification -> {
                when (event) {
                    is TopicView.UiEvent.MessageCopied -> {
                        SnackbarBuilder(snackbarRootLayout).apply {
                            setMessage(context.getString(R.string.chat_message_copied))
                            setIconRes(R.drawable.ic_36_copy)
                            setTintColor(R.color.iconColorMain)
                            show()
                        }
                    }

                    is TopicView.UiEvent.MessagesForwarded -> {

                        // The message plural is picked with the count capped at 2, so 5 forwarded
                        // messages select the same quantity form as 2; no format arguments are
                        // passed to this lookup.
                        val count = event.messagesCount

                        val quantityMessages = context.resources.getQuantityString(
                            R.plurals.chat_messages_forwarded,
                            min(count, 2),
                        )
                        // The topic count is both the plural selector and the format argument, so
                        // 3 topics picks the form for 3 and substitutes 3 into it.
                        val quantityTopics = context.resources.getQuantityString(
                            R.plurals.chat_topics_count,
                            event.topicsCount,
                            event.topicsCount,
                        )
                        // The two phrases are joined with one space into a single snackbar line.
                        val text = quantityMessages + " " + quantityTopics

                        SnackbarBuilder(snackbarRootLayout).apply {
                            setMessage(text)
                            setIconRes(R.drawable.ic_done)
                            // Only this branch clears durationMillis; the other branches keep
                            // whatever duration the builder starts with.
                            durationMillis = null
                            show()
                        }
                    }

                    is TopicView.UiEvent.ColleagueNotFound -> {
                        SnackbarBuilder(snackbarRootLayout).apply {
                            setMessage(context.getString(R.string.chat_topic_user_not_found))
                            setIconRes(R.drawable.ic_info)
                            show()
                        }
                    }

                    is TopicView.UiEvent.TextNotification -> {
                        SnackbarBuilder(snackbarRootLayout).apply {
                            // The text holder is resolved against the root view's context at the
                            // moment the snackbar is built.
                            setMessage(event.text.resolve(context))
                            setIconRes(R.drawable.ic_info)
                            show()
                        }
                    }
                }
            }
            is TopicView.UiEvent.Error -> {
                snackbarRootLayout.context.let { context ->
                    SnackbarUtils.showSnackbar(snackbarRootLayout, event.error.descriptionHolder.resolve(context))
                }
            }
        }
    }

}
