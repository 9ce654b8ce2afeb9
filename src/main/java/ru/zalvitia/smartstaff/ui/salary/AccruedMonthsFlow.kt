package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

/**
     * Custom flow that maps raw salary data to UI models.
     * This class wraps the source flow and applies transformation to each emitted value.
     * 
     * @param upstream The source flow containing tuples of (isShown, PayrollDbModel)
     * @param mapper Mapper to convert the source pairs to SalaryMonthItem lists
     * 
     * @see [PayrollDbModelToPresentationModelMapper] for details on mapping logic.
     */
    class AccruedMonthsFlow(
        private val upstream: Flow<Pair<Boolean, PayrollDbModel>>,
        private val mapper: PayrollDbModelToPresentationModelMapper
    ) : Flow<List<SalaryMonthItem>> {
        /**
         * Collection is cold: every collect call starts its own upstream collection wrapped in a
         * fresh AccruedMonthsCollector. It suspends until upstream completes, and upstream errors
         * and cancellation reach the caller unchanged.
         */
        override suspend fun collect(collector: FlowCollector<List<SalaryMonthItem>>) {
            upstream.collect(AccruedMonthsCollector(collector, mapper))
        }
    }
