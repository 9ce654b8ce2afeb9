/*
 * Converts a throwable into an AppError through its factory and shows that error's description in
 * the view's snackbar.
 */
package ru.zalvitia.smartstaff.ui.salary

import ru.zalvitia.smartstaff.core.domain.common.AppError

internal class SalaryToastMessageHandler(private val presenter: SalaryPresenter) {

    suspend operator fun invoke(e: Throwable) {
        val appError: AppError = AppError.ErrorFactory.fromThrowableOrDefault(e, null)
        presenter.view?.showErrorSnackbar(appError.descriptionHolder)
    }
}
