package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any combination of bounds may be omitted.
 */
@Serializable
data class GetDataMessageNetworkModel(
    val since: Int? = null,    // Если given - будут загружены сообщения начиная с этого id
    val before: Int? = null,   // Если given - будут загружены сообщения до этого id
    val limit: Int? = null  // сколько сообщений отдать
)
