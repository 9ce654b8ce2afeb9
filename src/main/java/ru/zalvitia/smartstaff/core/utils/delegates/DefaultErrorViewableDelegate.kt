/*
 * Shows one error view at a time inside errorContainer, choosing a layout per AppError, inflating
 * it once and caching it by error for reuse. showError replaces the view it added before, and
 * hideError removes that view and, in overlay mode, hides the container. The cache is kept across
 * both calls.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.resources3.Ids
import app.resources3.Layouts
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.core.utils.extensions.visible

/**
 * Базовая реализация ErrorViewable протокола.
 * Менеджит отображение и скрытие ошибок на View.
 */
class DefaultErrorViewableDelegate(
    private val errorContainer: ViewGroup,
    private val showsOverlay: Boolean = false,
    private val clearsBackground: Boolean = true,
    private val onRefreshListener: () -> Unit = {}
) : ErrorViewable {
    // The view this delegate last added; only this view is removed on replace or hide.
    private var currentErrorView: View? = null
    // Keyed by AppError equality, so an error that compares equal reuses its inflated view.
    private val errorViewCache = mutableMapOf<AppError, View>()

    override fun showError(
        error: AppError,
        onRefresh: (() -> Unit)?
    ) {
        val errorView = errorViewCache.getOrPut(error) {
            val layoutRes = when (error) {
                is AppError.Undefined -> Layouts.layout_error_undefined
                AppError.NoNetwork -> Layouts.layout_error_no_network
                AppError.AccessDenied -> Layouts.layout_error_access_denied
                AppError.ServerException -> Layouts.layout_error_server_exception
                AppError.WorkOnServer -> Layouts.layout_error_work_on_server
                AppError.UserNotFound -> Layouts.layout_user_not_found
                // Returning here leaves showError entirely: nothing is cached, added or removed,
                // and any error already on screen stays.
                AppError.VpnInUse,
                AppError.NoData,
                AppError.ExpiredToken -> return
                is AppError.BaseResponseError -> Layouts.layout_error_undefined
            }

            // A null inflation also ends showError without caching anything.
            errorContainer.inflateLayout(layoutRes) ?: return
        }

        if (error is AppError.BaseResponseError) {
            // Refreshed on every call, even for a cached view; the undefined-error layout must
            // contain this TextView.
            val detailTextView = errorView.findViewById<TextView>(Ids.errorDetailTextView)
            detailTextView.text = error.descriptionHolder.resolve(errorView.context)
        }

        if (clearsBackground) {
            errorView.background = null
        }

        // A per-call onRefresh takes precedence over the constructor's listener.
        val refreshCallback = onRefresh ?: onRefreshListener
        errorView.findViewById<Button>(Ids.retryButton)?.let {
            it.setClickListenerWithFeedback {
                refreshCallback()
            }
        }

        if (showsOverlay) {
            errorContainer.visible()
        }

        // Удаляем предыдущий error view если он есть
        currentErrorView?.let { prevView ->
            if (prevView.parent == errorContainer) {
                // When the same error is shown twice, the cached view is removed here before it is
                // re-added, so addView below never receives a view that already has this parent.
                errorContainer.removeView(prevView)
            }
        }

        currentErrorView = errorView
        errorContainer.addView(errorView)
    }

    override fun hideError() {
        // Удаляем error view из контейнера
        currentErrorView?.let { errorView ->
            if (errorView.parent == errorContainer) {
                errorContainer.removeView(errorView)
            }
        }

        // Скрываем оверлей если был включен
        if (showsOverlay) {
            errorContainer.gone()
        }

        currentErrorView = null
    }
}
