/*
 * Publishes the inverted flag to isHideSalaryFlow with the non-suspending tryEmit, so true means
 * hide is false.
 */
package ru.zalvitia.smartstaff.ui.settings

internal fun SettingsPresenter.loadIsShownPrivateDataObservableCollector(value: Boolean) {
    isHideSalaryFlow.tryEmit(!value)
}
