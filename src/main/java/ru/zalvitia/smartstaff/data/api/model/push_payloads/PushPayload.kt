package ru.zalvitia.smartstaff.data.api.model.push_payloads

import android.net.Uri
import android.os.Parcelable

/**
 * Sealed: every implementation must live in this package and module.
 */
sealed interface PushPayload : Parcelable {
    val uri: Uri?
    val title: String
    val body: String
    /** Text shown in the notification; defaults to the body. */
    val notificationBody: String get() = body
    val domain: String
}
