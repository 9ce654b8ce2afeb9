/*
 * Names what a get request asks for; DESC serves description reads.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class GetWhat(val what: String) {
    DESC("desc"),
    SUB("sub"),
    DATA("data"),
    DEL("del"),
    TAGS("tags"),
    CRED("cred")
}
