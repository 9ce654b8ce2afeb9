/*
 * Wraps a flow of error toast texts so that each value from the source passes through a collector
 * that drops it whenever the presenter reports a toast is already shown. The source is not read
 * until collect is called, and nothing is buffered.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

class CreateHolidayConfirmationPresenterCollectErrorToastFilter(
    private val source: Flow<TextHolder>,
    private val presenter: CreateHolidayConfirmationPresenter
) : Flow<TextHolder> {
    /**
     * Each collect starts a new collection of the source, and the presenter's isToastShown flag is
     * checked per value rather than once at the start.
     */
    override suspend fun collect(collector: FlowCollector<TextHolder>) {
        source.collect(
            CreateHolidayConfirmationPresenterCollectErrorToastFilterCollector(
                collector,
                presenter
            )
        )
    }
}
