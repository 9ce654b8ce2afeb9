package ru.zalvitia.smartstaff.data.chat

/**
 * Chat error with an optional message that defaults to null.
 */
class RequestCanceledException(override val message: String? = null) : ChatException()
