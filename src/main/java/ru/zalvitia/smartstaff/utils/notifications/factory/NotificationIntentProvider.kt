/*
 * Opens AppActivity with the notification's uri as its data; the companion object lets callers use
 * this default without implementing the interface.
 */
package ru.zalvitia.smartstaff.utils.notifications.factory

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import ru.zalvitia.smartstaff.ui.app_activity.AppActivity

interface NotificationIntentProvider {
    fun buildContentIntent(context: Context, uri: Uri?): PendingIntent {
        val contentIntent: Intent = Intent(context, AppActivity::class.java)
            .setData(uri)
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)


        // Receivers can't change the intent, and it can be sent only once.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT

        return PendingIntent.getActivity(context, 0, contentIntent, flags)
    }

    companion object : NotificationIntentProvider
}
