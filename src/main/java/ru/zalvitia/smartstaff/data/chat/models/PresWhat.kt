/*
 * Maps presence event kinds to their strings, read through what, not name.
 */
package ru.zalvitia.smartstaff.data.chat.models

enum class PresWhat(val what: String) {
    ON("on"),
    OFF("off"),
    UA("ua"),
    UPD("upd"),
    GONE("gone"),
    ACS("acs"),
    TERM("term"),
    MSG("msg"),
    READ("read"),
    RECV("recv"),
    DEL("del")
}
