/*
 * Receives the AppThemeMode picked in ChooseThemeDialog, just before the sheet dismisses.
 */
package ru.zalvitia.smartstaff.ui.settings.dialogs

import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode

interface ChooseThemeListener {

	fun onThemeChosen(appThemeMode: AppThemeMode)
}
