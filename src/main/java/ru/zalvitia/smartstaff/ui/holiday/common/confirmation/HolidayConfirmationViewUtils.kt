/*
 * Shows a snackbar on the given root view for a confirmation UiEvent. For an Error event, the
 * message comes from resolving the error's description holder with the view's context. The event
 * also sets an alert icon and tint, plus a retry action when one exists.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.confirmation

import android.view.View
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.utils.SnackbarUtils

object HolidayConfirmationViewUtils {

    fun showEvent(event: UiEvent, snackbarRootLayout: View) {
        val ctx = snackbarRootLayout.context
        with(SnackbarUtils.SnackbarBuilder(snackbarRootLayout)) {
            when (event) {
                is UiEvent.Error -> {
                    setMessage(event.error.descriptionHolder.resolve(ctx))
                    setIconRes(R.drawable.ic_exclamation)
                    setTintColor(R.color.statusColorFillNotify)
                    // When retryAction is null, setAction is skipped.
                    if (event.retryAction != null) {
                        setAction(R.string.common_retry, event.retryAction)
                    }
                }
            }
            show()
        }
    }

}
