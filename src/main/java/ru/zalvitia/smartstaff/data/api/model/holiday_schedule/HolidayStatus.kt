/*
 * Collapses the five raw status texts into three outcomes.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

enum class HolidayStatus {
    REJECTED,
    IN_PROCESS,
    APPROVED;

    companion object {
        /**
         * Matches the exact Russian text only; any other text, such as HolidayModel's default
         * status, throws IllegalArgumentException.
         */
        fun fromString(text: String) = when (text) {
            "На согласовании" -> IN_PROCESS
            "Подготовлено" -> IN_PROCESS
            "Согласовано" -> APPROVED
            "Отклонено" -> REJECTED
            "Отозвано" -> REJECTED
            else -> throw IllegalArgumentException("Unknown holiday status")
        }
    }
}
