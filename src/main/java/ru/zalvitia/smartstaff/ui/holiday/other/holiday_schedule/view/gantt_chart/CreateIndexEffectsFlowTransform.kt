/*
 * A cold flow: each collection subscribes to the upstream pairs through a new map collector, which
 * turns every pair into one column index and emits it downstream.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Поток индексов колонки, находящейся в центре таблицы
 */
internal class CreateIndexEffectsFlowTransform(
    private val upstream: Flow<Pair<Int, Int>>,
    private val cellWidthInPx: Float,
    private val monthInsertWidthInPx: Float,
    private val gridWidthInPxDelegate: State<Float>,
    private val latestDataDelegate: State<Any?>,
) : Flow<Int> {
    /**
     * The pixel sizes are fixed at construction, but the two State delegates are passed on unread,
     * so grid width and data are taken fresh for every pair.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            CreateIndexEffectsMapCollector(
                downstream = collector,
                cellWidthInPx = cellWidthInPx,
                monthInsertWidthInPx = monthInsertWidthInPx,
                gridWidthInPxDelegate = gridWidthInPxDelegate,
                latestDataDelegate = latestDataDelegate
            )
        )
    }
}
