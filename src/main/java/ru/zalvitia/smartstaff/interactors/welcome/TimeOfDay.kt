/*
 * Lists three parts of the day, and declares an empty companion object.
 */
package ru.zalvitia.smartstaff.interactors.welcome

enum class TimeOfDay {
    MORNING, DAY, EVENING;

    companion object
}
