package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel

/**
 * Фильтрует поток кнопок профиля при фоновой загрузке продуктов.
 */
class ProductsBackgroundLoadingFilter(
    private val upstream: Flow<List<PersonButtonPresentationModel>>,
) : Flow<List<PersonButtonPresentationModel>> {
    override suspend fun collect(collector: FlowCollector<List<PersonButtonPresentationModel>>) {
        // A new wrapping collector is made on every collect call, and the filtering itself happens
        // inside that wrapper.
        upstream.collect(ProductsBackgroundLoadingFilterCollector(collector))
    }
}
