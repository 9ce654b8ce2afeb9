/*
 * Chat error with a required Int code and an optional message, cause and humanMessage, each
 * defaulting to null.
 */
package ru.zalvitia.smartstaff.data.chat

class ChatHttpException(
  val code: Int,
  override val message: String? = null,
  override val cause: Throwable? = null,
  val humanMessage: String? = null,
) : ChatException()
