/*
 * Declares the view side of a presenter-driven screen. The presenter pushes State values into
 * renderState, reports the results of change, save and remove operations through the show methods,
 * and collects paging load events from the flow that getPagingListener returns.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.flow.Flow

import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsSubsNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.IPushNotificationItem

interface PushNotificationSettingsSubsView : PresenterView {

    /**
     * State is a sealed class, so a when over it in renderState can cover all four cases without
     * an else branch.
     */
    sealed class State {
        data class Updated(val settingsSubs : PushNotificationSettingsSubsNetworkModel) : State()
        object Loading : State()
        data class UpdateList(val list: List<IPushNotificationItem>) : State()
        /**
         * The description defaults to null when an error carries no extra text.
         */
        data class Error(val appError: AppError, val description: TextHolder? = null) : State()
    }

    fun generateViewId(): String

    fun renderState(state: State)

    fun showErrorMessage(isOperationWithListInProgress: Boolean, errorDescription: TextHolder?)

    /**
     * Builds a flow of load events for the given paging config, which the presenter collects to
     * decide when to load the next page.
     */
    fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType>

    fun openSubInfoDialog(staffSubscriptionPresentationModel: StaffSubscriptionEntity)

    fun showChangingResult(throwable: Throwable?)

    fun showSavingResult(throwable : Throwable?)

    fun showRemovingResult(throwable: Throwable?)

}
