/*
 * Shows one error layout at a time inside errorContainer, picked by the AppError type. Inflated
 * views are cached per error and re-attached on later calls, and clearError detaches the current
 * one. When manageVisibility is set, the container is shown and hidden along with its error, and a
 * retryButton in a layout calls onRefreshListener through ErrorRetryAction.
 */
package ru.zalvitia.smartstaff.utils.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.core.ui.common.errors.ErrorViewableDelegate
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.show

class DefaultErrorViewableDelegate(
        private val errorContainer: ViewGroup,
        private val manageVisibility: Boolean = false,
        private val clearErrorBackground: Boolean = true,
        val onRefreshListener: () -> Unit = NoOpRefreshListener
) : ErrorViewableDelegate {

    private var currentErrorView: View? = null
    /**
     * Errors with no layout are never stored here.
     */
    private val errorViews = mutableMapOf<AppError, View>()
    private val inflater = LayoutInflater.from(errorContainer.context)

    override fun clearError() {
        with(errorContainer) {
            // The !! below cannot fail: a null currentErrorView yields a null parent, which never
            // equals the container.
            if (currentErrorView?.parent == this) {
                removeView(currentErrorView!!)
            }
            if (manageVisibility) gone()
        }
        currentErrorView = null
    }

    override fun showError(error: AppError) {
        val container = errorContainer
        // A null result returns before any change, so NoData or ExpiredToken leave the current
        // error view on screen.
        val view: View? = errorViews.getOrElse(error) {
            val layoutId = when (error) {
                AppError.ServerException -> R.layout.layout_error_server_exception
                AppError.NoNetwork -> R.layout.layout_error_no_network
                AppError.NoData -> -1
                AppError.AccessDenied -> R.layout.layout_error_access_denied
                AppError.WorkOnServer -> R.layout.layout_error_work_on_server
                AppError.Undefined -> R.layout.layout_error_undefined
                AppError.ExpiredToken -> -1
            }
            val view = if (layoutId != -1) inflater.inflate(layoutId, container, false) else null
            if (view != null) errorViews[error] = view
            view
        } ?: return
        if (clearErrorBackground) {
            view.background = null
        }
        // Looked up on every call, so cached views are wired again each time.
        view.findViewById<Button>(R.id.retryButton)?.let {
            // mask 3 leaves the two option arguments at their defaults
            MessagingAnalytics.F2(it, false, 0L, ErrorRetryAction(this), 3)
        }
        if (manageVisibility) container.show()
        // The previous view may be this same cached view when one error is shown twice.
        currentErrorView?.let { if (it.parent == container) container.removeView(it) }
        currentErrorView = view
        // A cached view must be detached first, as done just above, because addView throws if the view
        // already has a parent.
        container.addView(view)
    }
}
