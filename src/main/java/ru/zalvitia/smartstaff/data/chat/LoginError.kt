package ru.zalvitia.smartstaff.data.chat

/**
 * Chat error that only wraps a nullable cause.
 */
class LoginError(override val cause: Throwable?) : ChatException()
