/*
 * Logs an accrued-months failure, then reports it as the screen's error state when no months list
 * is held yet, otherwise as a toast.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

private suspend fun SalaryPresenter.handleAccruedMonthsError(collector: FlowCollector<List<SalaryMonthItem>>, e: Throwable) {
        collector.logError(e)
        // Even an empty published list is non-null, so only a never-published list gets the full
        // error screen.
        if (payrollStateFlow.value == null) {
            salaryStateFlow.value = SalaryView.State.Error(
                AppError.ErrorFactory.fromThrowableOrDefault(e, null)
            )
        } else {
            toastChannel.send(e)
        }
    }
