/*
 * Theme choices, each with a fixed integer code.
 */
package ru.zalvitia.smartstaff.core.domain.app_theme

enum class AppThemeMode(val code: Int) {
    LIGHT(code = 0),
    DARK(code = 1),
    SYSTEM(code = 2)
}
