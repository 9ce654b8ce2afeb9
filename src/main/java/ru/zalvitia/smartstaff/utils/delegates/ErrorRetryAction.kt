/*
 * Click handler that ignores the clicked view and calls the delegate's onRefreshListener.
 */
package ru.zalvitia.smartstaff.utils.delegates

import android.view.View

internal class ErrorRetryAction(private val delegate: DefaultErrorViewableDelegate)
    : (View) -> Unit {
    override fun invoke(v: View) {
        delegate.onRefreshListener()
    }
}
