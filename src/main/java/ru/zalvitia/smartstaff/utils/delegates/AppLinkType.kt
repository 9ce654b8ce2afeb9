/*
 * Five link types, each holding a fixed string in value; the companion object is empty.
 */
package ru.zalvitia.smartstaff.utils.delegates

enum class AppLinkType(val value: String) {
    NEWS("news"),
    EMPLOYEES("employees"),
    CHAT("chat"),
    HOLIDAYS_REQUEST("holidaysRequest"),
    HOLIDAYS_FOR_APPROVING("holidaysForApproving");

    companion object
}
