/*
 * Lists the three parts of the day: morning, day and evening.
 */
package ru.zalvitia.smartstaff.interactors.welcome.models

enum class TimeOfDay {
    MORNING,
    DAY,
    EVENING
}
