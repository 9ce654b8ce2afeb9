/*
 * Chat error type that adds nothing beyond its own class.
 */
package ru.zalvitia.smartstaff.data.chat

class CallPathException : ChatException()
