/*
 * Lists three button styles, each with a string value and index.
 */
package ru.zalvitia.smartstaff.customview.buttonDiv

enum class ButtonStyle(val value: String, val index: Int) {
    FILL("fill", 0),
    OUTLINE("outline", 1),
    TEXT("text", 2)
}
