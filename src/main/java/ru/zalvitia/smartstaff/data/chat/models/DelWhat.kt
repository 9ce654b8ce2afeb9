/*
 * Names what a delete request targets, as a string in what.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class DelWhat(val what: String) {
    TOPIC("topic"),
    SUB("sub"),
    MSG("msg"),
    USER("user"),
    CRED("cred")
}
