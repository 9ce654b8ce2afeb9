/*
 * Button looks keyed by the integer code SSButton reads from its state attribute.
 */
package ru.zalvitia.smartstaff.core.customview.ssbutton

enum class ButtonMode(val code: Int) {
    DISABLE(0),
    STROKE(1),
    SECONDARY(2),
    TEXT(3),
    PRIMARY(4)
}
