package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel

class ProductsBackgroundLoadingFilter<T>(
    private val unsafeFlow: FlowCollector<List<PersonButtonPresentationModel>>
) : FlowCollector<List<PersonButtonPresentationModel>> {

    /**
     * Forwards the whole list unchanged only when some button has idButton "myProducts"; empty
     * lists are always dropped.
     */
    override suspend fun emit(value: List<PersonButtonPresentationModel>) {
        if (value.any { it.idButton == "myProducts" }) {
            unsafeFlow.emit(value)
        }
    }
}
