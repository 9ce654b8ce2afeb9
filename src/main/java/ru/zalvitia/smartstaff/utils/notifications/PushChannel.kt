/*
 * Defines the app's notification channels as singleton objects, each with an id, a localized name
 * and a shared importance. createChannels registers every object subclass with the system on API
 * 26 and up. getChannelId maps a push kind to the channel id that NotificationsDelegate checks
 * before posting.
 */
package ru.zalvitia.smartstaff.utils.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R

sealed class PushChannel {

    abstract val id: String
    abstract val channelName: String

    /**
     * Every channel gets this same level, but users can still change it per channel in system
     * settings after creation.
     */
    val importance: Int = NotificationManager.IMPORTANCE_DEFAULT

    /**
     * Read from the application context on each access, so channel names follow the locale in
     * effect when they are read.
     */
    val resources: Resources get() = BasicApp.context.resources

    object Default : PushChannel() {
        override val id: String get() = "ru.zalvitia.smartstaff.channel"
        override val channelName: String get() = resources.getString(R.string.notification_channel_name)
    }

    object Chat : PushChannel() {
        override val id: String get() = "ru.zalvitia.smartstaff.channel.chat"
        override val channelName: String get() = resources.getString(R.string.notification_chat_channel_name)
    }
    companion object {
        fun createChannels(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            // Subclasses are found by reflection, so a new object subclass gets its channel
            // without other changes. Subclasses that are not objects have no instance and are
            // skipped.
            val channels = PushChannel::class.sealedSubclasses
                .mapNotNull { it.objectInstance }
                .map { pushChannel ->
                    NotificationChannel(pushChannel.id, pushChannel.channelName, pushChannel.importance)
                }
            // Registering an id that already exists keeps the user's settings for that channel, so
            // this can run on every start.
            NotificationManagerCompat.from(context).also { manager ->
                manager.createNotificationChannels(channels)
            }
        }

        /**
         * With no argument, or with any kind but CHAT, the result is the default channel id.
         */
        fun getChannelId(payloadType: PayloadType? = null): String {
            val channelId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) null else {
                when (payloadType) {
                    PayloadType.CHAT -> Chat.id
                    else -> Default.id
                }
            }
            // Below API 26 no channel applies; NotificationsDelegate looks the id up only on API
            // 26 and up.
            return channelId ?: ""
        }
    }
}
