/*
 * Defines what a screen must do to display push notification settings: it renders one State at a
 * time (loading, loaded settings, or an error with its description) and reports the progress and
 * outcome of a change to a single item.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel

interface PushNotificationSettingsView : PresenterView {
    fun generateViewId() : String
    fun renderState(state: State)

    fun showErrorMessage(textHolder: TextHolder)

    /**
     * Индикация изменения (успеешного/неуспешного)
     */
    fun notifyItemIsChangedAt(success: Boolean, sectionPosition: Int, position: Int)

    /**
     * Addresses the item the same way as notifyItemIsChangedAt, by section position and then
     * position within that section.
     */
    fun notifyItemIsChangingAt(sectionPosition: Int, position: Int)


    sealed class State{
        object Loading : State()
        data class Updated(val notificationSettings: PushNotificationSettingsNetworkModel) : State()
        data class Error(val appError: AppError, val description:TextHolder) : State()
    }
}
