/*
 * Builds a chat push notification and adds each new message to any notification of the same chat
 * that is already shown, so the chat reads as a running conversation. create looks up the active
 * notification by tag, reuses its builder and messaging style, appends the message, then sets the
 * display options and the tap intent from NotificationIntentProvider. The sender's avatar comes
 * from the Person.Builder.setIcon extension, which suspends until the lazily created image loader
 * returns a round bitmap or an error.
 */
package ru.zalvitia.smartstaff.utils.notifications.factory

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat

import coil.ImageLoader
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.target.Target
import coil.transform.CircleCropTransformation

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.toNotificationTag
import ru.zalvitia.smartstaff.data.api.model.push_payloads.ChatPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.PushPayload
import ru.zalvitia.smartstaff.utils.notifications.PushChannel
import ru.zalvitia.smartstaff.utils.selectImageLoader

import java.util.Date

class ChatNotificationFactory(val context: Context): NotificationIntentProvider {

    /**
     * Created on the first avatar load, through selectImageLoader.
     */
    private val imageLoader: ImageLoader by lazy { selectImageLoader() }

    suspend fun create(payload: PushPayload?): Notification {
        // A null or non-chat payload makes this cast throw.
        val chatPayload = payload as ChatPayload
        // Every message of one chat gets the same tag, which is the lookup key below.
        val tag = chatPayload.id.toNotificationTag()

        // An already shown notification of this chat is continued instead of replaced
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = manager.activeNotifications
        val notification = activeNotifications.find { activeNotification ->
            activeNotification.tag == tag
        }?.notification
        // Stays null when no notification matches the tag or the match has no messaging style.
        val existingStyle = notification?.let { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) }

        // A missing or blank group name gives null, so the style falls back to the sender as its
        // user.
        val chatPerson = chatPayload.chatGroupName
            ?.takeIf { it.isNotBlank() }
            ?.let { Person.Builder().setName(it).build() }

        val sender = Person.Builder()
            .setName(payload.title)
            .setIcon(chatPayload.avatar)
            .build()

        // Building from the old notification keeps its settings; otherwise a fresh builder goes on
        // the chat channel.
        val builder = notification?.let { NotificationCompat.Builder(context, it) }
            ?: NotificationCompat.Builder(context, PushChannel.Chat.id)
        val style = existingStyle ?: NotificationCompat.MessagingStyle(chatPerson ?: sender)

        // Only the 25 most recent messages are kept
        style.messages += NotificationCompat.MessagingStyle.Message(payload.body, Date().getTime(), sender)
        // Each call adds exactly one message, so removing one is enough: 25 stored plus 1 new is
        // 26, and dropping the oldest leaves 25.
        if (style.messages.size > 25) style.messages.removeAt(0)
        // Unlike chatPerson above, a blank group name still marks the chat as a group here.
        chatPayload.chatGroupName?.let {
            style.setConversationTitle(it)
            style.setGroupConversation(true)
        }

        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle((chatPayload.chatGroupName ?: payload.title).trim())
        builder.setColor(context.getColor(R.color.notification_icon_color))
        // 0 is the default priority.
        builder.setPriority(0)
        builder.setContentIntent(buildContentIntent(context, payload.uri))
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setAutoCancel(true)
        builder.setStyle(style)

        return builder.build()
    }

    /**
     * A null url skips loading and sets a null icon.
     */
    suspend fun Person.Builder.setIcon(url: String?): Person.Builder {
        val image = url?.let { withContext(Dispatchers.IO) {
            // Suspends until the target or the listener resumes it with the loaded image.
            suspendCancellableCoroutine<IconCompat?> { cont ->
                val request = ImageRequest.Builder(context)
                    .data(it)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .allowHardware(false)
                    .transformations(listOf(CircleCropTransformation()))
                    .target(
                        object : Target {
                            override fun onSuccess(result: Drawable) {
                                // Hardware bitmaps are turned off in the request, so the result is
                                // a bitmap the notification can use.
                                cont.resume(IconCompat.createWithBitmap((result as BitmapDrawable).bitmap))
                            }
                        }
                    )
                    .listener(object : ImageRequest.Listener {
                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {

                        }

                        override fun onCancel(request: ImageRequest) {

                        }

                        // When loading fails, the sender is shown without an icon.
                        override fun onError(request: ImageRequest, result: ErrorResult) {
                            cont.resume(null)
                        }
                    }
                    ).build()
                // The load is asynchronous, and the callbacks above resume the coroutine.
                imageLoader.enqueue(request)
            }
        } }
        return this.setIcon(image)
    }


}
