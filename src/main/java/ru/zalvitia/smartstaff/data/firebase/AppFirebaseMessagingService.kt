/*
 * Receives Firebase Cloud Messaging data messages and turns the supported ones into notifications.
 * onMessageReceived logs each message for QA builds, then handleMessage reads id, version and
 * payloadType from the data map. providePayload decodes the payload JSON into a type-specific
 * model. The push is shown only if its version does not exceed the version supported for that
 * type. onNewToken forwards refreshed tokens to the server for authorized users.
 */
package ru.zalvitia.smartstaff.data.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import features.FeatureToggles
import kotlinx.serialization.decodeFromString
import ru.zalvitia.smartstaff.BuildConfig
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.api.model.push_payloads.ChatPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.GeneralPushPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.PushPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.SudirAuthenticationCodePayload
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.utils.notifications.NotificationsDelegate
import ru.zalvitia.smartstaff.utils.notifications.PayloadType

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {

        private const val PAYLOAD_TYPE_NEWS = "news"
        private const val PAYLOAD_TYPE_SUDIR_AUTHENTICATION_CODE = "sudirAuthenticationCode"
        private const val PAYLOAD_TYPE_NOTIFICATION_LIST = "notificationList"
        private const val PAYLOAD_TYPE_NEW_CHAT = "chat"

        private const val PAYLOAD_TYPE_HOLIDAY = "holiday"
        private const val PAYLOAD_TYPE_HOLIDAY_APPROVING = "holidayApproving"
        private const val PAYLOAD_TYPE_CAREER = "career"
        private const val PAYLOAD_TYPE_BIRTHDAY = "birthday"
        private const val PAYLOAD_TYPE_HOLIDAY_PLANNING = "holidayPlanning"
        private const val PAYLOAD_TYPE_HOLIDAY_PLANNING_COORDINATION =
            "holidayPlanningCoordination"
        private const val PAYLOAD_TYPE_HOLIDAY_RESCHEDULING_COORDINATION =
            "holidayReschedulingCoordination"
        private const val PAYLOAD_TYPE_HOLIDAY_NOTICE = "holidayNotice"
        private const val PAYLOAD_TYPE_WEB_URL = "webUrl"
        private const val PAYLOAD_TYPE_DOCUMENT_SIGNING = "documentSigning"
        private const val PAYLOAD_TYPE_HOLIDAY_RESCHEDULING_FIX =
            "holidayReschedulingFix"
        private const val PAYLOAD_TYPE_WORKFLOW = "workflow"
    }

    /**
     * Highest payload version this client understands for each type; every type decoded in
     * providePayload has an entry. A push whose version is above its entry is dropped.
     */
    private val payloadTypesWithVersions: HashMap<PayloadType, Double> = hashMapOf(
        PayloadType.BIRTHDAY to 1.0,
        PayloadType.HOLIDAY_APPROVING to 1.0,
        PayloadType.HOLIDAY to 1.0,
        PayloadType.CAREER to 1.0,
        PayloadType.NEWS to 1.0,
        PayloadType.HOLIDAY_PLANNING to 1.0,
        PayloadType.HOLIDAY_PLANNING_COORDINATION to 1.0,
        PayloadType.HOLIDAY_RESCHEDULING_COORDINATION to 1.0,
        PayloadType.HOLIDAY_RESCHEDULING_FIX to 1.0,
        PayloadType.HOLIDAY_NOTICE to 1.0,
        PayloadType.WEB_URL to 1.0,
        PayloadType.SUDIR_AUTHENTICATION_CODE to 1.0,
        PayloadType.NOTIFICATION_LIST to 1.0,
        PayloadType.DOCUMENT_SIGNING to 1.0,
        PayloadType.WORKFLOW_SCREEN to 1.0,
        PayloadType.CHAT to 1.0
    )

    /**
     * Shows a notification for a data message that has an id, a known version,
     * a known payload type and a payload that can be parsed.
     */
    private fun handleMessage(message: RemoteMessage): Unit = with(message.data) {

        // incoming push without ID in data
        val pushId = get("id") ?: return

        // incoming push without version in payload
        val version = get("version")?.toDoubleOrNull() ?: return

        // Matches the raw string against each PayloadType's apiName. An absent or unknown type
        // drops the push before any payload parsing.
        val payloadType = get("payloadType")?.let { payloadTypeModel ->
            PayloadType.values().firstOrNull { it.apiName == payloadTypeModel }
        } ?: return

        // Returns null when the "payload" key is absent, chat is disabled or the JSON is malformed.
        val payload = providePayload(payloadType, this) ?: return

        // pushes with a newer payload version than supported are skipped
        val payloadVersion = payloadTypesWithVersions[payloadType] ?: Double.MIN_VALUE
        // Example: with every entry at 1.0, a push with version "1" (parsed to 1.0) or "0.5" is
        // shown, while "2" is dropped; a non-numeric version never reaches this point. A type
        // absent from the map would compare against Double.MIN_VALUE, the smallest positive
        // double, so only versions of zero or below would pass.
        if (payloadVersion >= version) {
            NotificationsDelegate.showNotification(this@AppFirebaseMessagingService, pushId, payloadType, payload)
        }
    }

    /**
     * Decodes the "payload" string into the model class for the given type. Chat and SUDIR codes
     * have their own models, and all other types share GeneralPushPayload.
     */
    private fun providePayload(payloadType: PayloadType, data: Map<String, String>): PushPayload? {
        val crudePayload = data["payload"]
        crudePayload ?: return null

        // kotlinx.serialization's SerializationException extends IllegalArgumentException, so JSON
        // syntax errors and missing required fields both land in this catch.
        val payload = try {
            when (payloadType) {
            PayloadType.NEWS,
            PayloadType.BIRTHDAY,
            PayloadType.HOLIDAY_APPROVING,
            PayloadType.HOLIDAY,
            PayloadType.CAREER,
            PayloadType.HOLIDAY_PLANNING,
            PayloadType.HOLIDAY_PLANNING_COORDINATION,
            PayloadType.HOLIDAY_RESCHEDULING_COORDINATION,
            PayloadType.HOLIDAY_RESCHEDULING_FIX,
            PayloadType.HOLIDAY_NOTICE,
            PayloadType.DOCUMENT_SIGNING,
            PayloadType.WORKFLOW_SCREEN,
            PayloadType.NOTIFICATION_LIST,
            PayloadType.WEB_URL -> jsonFormat.decodeFromString<GeneralPushPayload>(crudePayload)
            PayloadType.CHAT -> {
                // With the chat feature off, a chat push yields null and is dropped, whatever its
                // payload contains.
                if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) {
                    jsonFormat.decodeFromString<ChatPayload>(crudePayload)
                } else {
                    null
                }
            }
            PayloadType.SUDIR_AUTHENTICATION_CODE -> jsonFormat.decodeFromString<SudirAuthenticationCodePayload>(crudePayload)
            }
        } catch (e: IllegalArgumentException) {
            // Malformed payload JSON drops the push.
            null
        }

        return payload
    }

    /**
     * QA builds also record every message in the in-memory push log, before handleMessage runs and
     * whether or not it later drops the message.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val qaBuild = BuildConfig.QA_BUILD
        if (qaBuild) {
            FirebaseMessagingHandler.handle(message)
        }

        handleMessage(message)
    }

    /**
     * Sends the new token to the server when a user is authorized.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // An unauthorized user's token is not sent, and this method does not keep it.
        if (MultiAccountRepository.userAuthorized) {
            SendFirebaseTokenDelegate.executeSendFirebaseTokenRequest(token)
        }
    }
}
