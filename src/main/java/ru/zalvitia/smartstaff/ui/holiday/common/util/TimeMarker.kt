package ru.zalvitia.smartstaff.ui.holiday.common.util

/** Расположение относительно текущего момента времени. */
enum class TimeMarker {
    /**
     * Declared in time order, so ordinal comparison follows chronology.
     */
    BEFORE,
    NOW,
    AFTER
}
