package ru.zalvitia.smartstaff.data.chat

/**
 * Chat error with an optional message that defaults to null.
 */
class SocketClosedException(override val message: String? = null) : ChatException()
