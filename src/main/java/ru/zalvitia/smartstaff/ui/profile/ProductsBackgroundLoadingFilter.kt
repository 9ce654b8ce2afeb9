/*
 * Filters a flow of profile button lists so that a list reaches the downstream collector only if
 * it contains a button whose idButton is "myProducts". Other lists are dropped silently. The
 * Flow's collect wraps the given collector in the filtering collector, then collects the upstream
 * into it.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel

class ProductsBackgroundLoadingFilterCollector(
    private val unsafeFlow: FlowCollector<List<PersonButtonPresentationModel>>
) : FlowCollector<List<PersonButtonPresentationModel>> {

    override suspend fun emit(value: List<PersonButtonPresentationModel>) {
        // An empty list never passes, because any returns false for it.
        if (value.any { it.idButton == "myProducts" }) {
            unsafeFlow.emit(value)
        }
    }
}

/**
 * Фильтрует поток кнопок профиля при фоновой загрузке продуктов.
 */
class ProductsBackgroundLoadingFilter(
    private val upstream: Flow<List<PersonButtonPresentationModel>>,
) : Flow<List<PersonButtonPresentationModel>> {
    override suspend fun collect(collector: FlowCollector<List<PersonButtonPresentationModel>>) {
        upstream.collect(ProductsBackgroundLoadingFilterCollector(collector))
    }
}
