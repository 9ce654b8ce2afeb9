/*
 * Chat error with no fields or message, so only its type tells it apart.
 */
package ru.zalvitia.smartstaff.data.chat

class ChatNotInitializedException : ChatException()
