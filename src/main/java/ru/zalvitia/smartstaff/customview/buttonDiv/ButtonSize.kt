/*
 * Lists four button sizes, each with a string value and index.
 */
package ru.zalvitia.smartstaff.customview.buttonDiv

enum class ButtonSize(val value: String, val index: Int) {
    LARGE("large", 0),
    MEDIUM("medium", 1),
    SMALL("small", 2),
    EXTRA_SMALL("extraSmall", 3)
}
