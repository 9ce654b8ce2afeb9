/*
 * Chat error that carries maxSize as a plain Int, with no message or cause.
 */
package ru.zalvitia.smartstaff.data.chat

class ChatFileMaxSizeExceededException(val maxSize: Int) : ChatException()
