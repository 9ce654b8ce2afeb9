/*
 * Supplies a fresh Compose mutable boolean state that starts as false each time it is invoked as a
 * factory.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Создание состояния свернутого состояния.
 */
internal object CollapsedStateFactory : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
