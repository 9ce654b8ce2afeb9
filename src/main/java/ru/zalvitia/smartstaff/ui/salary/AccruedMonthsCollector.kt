package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

/**
     * Custom flow collector that maps raw salary data to UI models.
     * Uses PayrollDbModelToPresentationModelMapper to transform each pair into presentation models.
     * 
     * @see [PayrollDbModelToPresentationModelMapper] for mapping details.
     * @see [SalaryMonthItem] for presentation model structure.
     */
    class AccruedMonthsCollector(
        private val collector: FlowCollector<List<SalaryMonthItem>>,
        private val mapper: PayrollDbModelToPresentationModelMapper,
    ) : FlowCollector<Pair<Boolean, PayrollDbModel>> {
        /**
         * Each upstream pair maps to exactly one whole list emitted downstream, in the same order.
         * An exception from the mapper propagates through the upstream collect to the caller.
         */
        override suspend fun emit(value: Pair<Boolean, PayrollDbModel>) {
            val res = mapper.map(value)
            collector.emit(res)
        }
    }
