/*
 * Forwards each column index it receives to whatever callback the State holds at that moment, or
 * drops it when none is set.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор, передающий индекс колонки в функцию обратного вызова
 */
internal class CreateIndexEffectsColumnChangeCollector(
    private val onColumnChangeListener: State<((Int) -> Unit)?>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onColumnChangeListener.value?.invoke(value)
    }
}
