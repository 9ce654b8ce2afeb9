/*
 * Holds a new mark, the mark it replaces, and whether to skip animation.
 */
package ru.zalvitia.smartstaff.ui.review.model

data class SetMarkParam(
    val mark: Int,
    val previousMark: Int,
    val ignoreAnimation: Boolean
)
