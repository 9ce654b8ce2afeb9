/*
 * Lists the two button colors, each with a string value and index.
 */
package ru.zalvitia.smartstaff.customview.buttonDiv

enum class ButtonColor(val value: String, val index: Int) {
    PRIMARY("primary", 0),
    SECONDARY("secondary", 1)
}
