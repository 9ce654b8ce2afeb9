/*
 * Posts push notifications from a background coroutine. showNotification returns at once and
 * launches work on Dispatchers.Default. That work first checks that the app, the payload's channel
 * and that channel's group are not blocked, that a user is authorized, and that the push belongs
 * to the current portal. It then builds chat pushes with ChatNotificationFactory and all other
 * pushes with a plain big-text builder, under a shared mutex. Each notification is posted with a
 * tag derived from the chat id or from the caller's id.
 */
package ru.zalvitia.smartstaff.utils.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.toNotificationTag
import ru.zalvitia.smartstaff.data.api.model.push_payloads.ChatPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.PushPayload
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.utils.notifications.factory.ChatNotificationFactory
import ru.zalvitia.smartstaff.utils.notifications.factory.NotificationIntentProvider

/**
 * A single process-wide instance, so the mutex below serializes posts from every caller.
 */
object NotificationsDelegate : CoroutineScope {

    private val portalsInteractor = PortalsInteractor()

    /**
     * The context holds no Job, so launched coroutines have no common parent that could cancel
     * them; they run on the shared default thread pool.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Default

    /**
     * A chat notification continues the one shown for its chat, so notifications are built and
     * posted one at a time: two messages of a chat arriving together would otherwise both continue
     * the same shown one, and the later post would drop the other's message.
     */
    private val postLock = Mutex()

    /**
     * Obtained again from the application context on each read, so no Context is kept here.
     */
    private val notificationManager: NotificationManagerCompat
        get() = NotificationManagerCompat.from(BasicApp.context)

    /**
     * The lint warning for a missing notification permission is suppressed; the permission-related
     * check before notify is areNotificationsEnabled below.
     */
    @SuppressLint("MissingPermission")
    fun showNotification(
        context: Context,
        id: String,
        payloadType: PayloadType,
        pushPayload: PushPayload
    ) {
        launch {
            val channelId = PushChannel.getChannelId(payloadType)
            // Nothing is shown if the user disabled notifications for the app, the channel or its group
            val showSummary = when {
                !notificationManager.areNotificationsEnabled() -> false
                // Channels exist from API 26 and channel groups can be blocked from API 28; below
                // 26 only the app-wide switch counts.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    val channel = notificationManager.getNotificationChannel(channelId)
                    when {
                        // A channel that has not been created yet is not treated as blocked.
                        channel == null -> true
                        channel.importance == NotificationManager.IMPORTANCE_NONE -> false
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                            val groupId = channel.group
                            val group = if (groupId != null) {
                                notificationManager.getNotificationChannelGroup(groupId)
                            } else {
                                null
                            }
                            // Shown when the channel has no group, the group is not found, or the
                            // group is not blocked.
                            group == null || group.isBlocked.not()
                        }
                        else -> true
                    }
                }
                else -> true
            }

            if (showSummary.not()) return@launch
            if (MultiAccountRepository.userAuthorized.not()) return@launch
            // Pushes for any portal other than the currently selected one are dropped.
            if (pushPayload.domain != PortalsRepository.getCurrentPortalDomain()) return@launch

            // Each post uses this tag with the fixed id 0, so a later post with the same tag
            // replaces the one shown. Every message of one chat carries that chat payload's id, so
            // two pushes for one chat leave a single notification. Other pushes are keyed by the
            // caller's id.
            val nId = (if (pushPayload is ChatPayload) pushPayload.id else id).toNotificationTag()

            postLock.withLock {
                val notification = when (payloadType) {
                    PayloadType.CHAT -> {
                        ChatNotificationFactory(context).create(pushPayload)
                    }
                    else -> {
                        // Non-chat pushes always use the default channel, which matches what
                        // getChannelId returns for them on API 26 and up.
                        NotificationCompat.Builder(context, PushChannel.Default.id).apply {
                            setSmallIcon(R.drawable.ic_notification)
                            setContentTitle(pushPayload.title.trim())
                            setColor(context.getColor(R.color.notification_icon_color))
                            setContentText(pushPayload.notificationBody)
                            setStyle(NotificationCompat.BigTextStyle().bigText(pushPayload.notificationBody))
                            setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            setContentIntent(NotificationIntentProvider.buildContentIntent(context, pushPayload.uri))
                            // On API 26 and up, the channel's own sound, vibration and light
                            // settings take the place of these defaults.
                            setDefaults(Notification.DEFAULT_ALL)
                            setAutoCancel(true)
                        }.build()
                    }
                }
                notificationManager.notify(
                    nId,
                    0,
                    notification
                )
            }
        }
    }
}
