/*
 * Open base that every other exception type in these files extends, so one catch covers them all.
 */
package ru.zalvitia.smartstaff.data.chat

open class ChatException : RuntimeException()
