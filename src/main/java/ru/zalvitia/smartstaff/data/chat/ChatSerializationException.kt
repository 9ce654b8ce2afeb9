/*
 * Chat error whose message and cause are overridden properties that both default to null.
 */
package ru.zalvitia.smartstaff.data.chat

class ChatSerializationException(
  override val message: String? = null,
  override val cause: Throwable? = null,
) : ChatException()
