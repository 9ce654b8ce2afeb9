/*
 * Pairs a display name with a prebuilt payload and its type, so a developer can fire a known
 * notification with one tap.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push.mock

import android.content.Context
import ru.zalvitia.smartstaff.data.api.model.push_payloads.PushPayload
import ru.zalvitia.smartstaff.utils.notifications.NotificationsDelegate
import ru.zalvitia.smartstaff.utils.notifications.PayloadType
import java.util.UUID

data class PushMock(
    val name: String,
    val payloadType: PayloadType,
    val payload: PushPayload,
) {

    /**
     * Each call uses a new random id, so the same mock can be sent repeatedly.
     */
    fun send(context: Context) {
        val id = UUID.randomUUID().toString()
        NotificationsDelegate.showNotification(context, id, payloadType, payload)
    }

}
