/*
 * Lists the two mime strings, drafty and plain text, for content heads.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class ContentHeadValue(val value: String) {
    DRAFTY("text/x-drafty"),
    PLAIN("text/plain")
}
