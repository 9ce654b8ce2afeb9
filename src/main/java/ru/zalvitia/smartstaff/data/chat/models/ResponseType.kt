/*
 * Reply kinds a caller can wait for: CTRL alone, or CTRL with META.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class ResponseType {
    CTRL,
    META
}
