/*
 * Theme choices, each tied to a fixed integer code.
 */
package ru.zalvitia.smartstaff.interactors.app_theme

enum class AppThemeMode(val value: Int) {
    LIGHT(0),
    DARK(1),
    SYSTEM(2);

    companion object
}
