package ru.zalvitia.smartstaff.data.chat

/**
 * Chat error with an optional message that defaults to null.
 */
class SocketTimeoutException(override val message: String? = null) : ChatException()
