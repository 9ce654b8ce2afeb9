/*
 * Lists the SSButton styles, each tied to an integer read from layout attributes.
 */
package ru.zalvitia.smartstaff.customview.ssbutton

enum class ButtonMode(val numberValue: Int) {
    DISABLE(0),
    STROKE(1),
    SECONDARY(2),
    TEXT(3),
    PRIMARY(4);

    companion object
}
