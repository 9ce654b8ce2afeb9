/*
 * Contract between the categories presenter and its screen: a single renderState call carrying a
 * Loading, Updated or Error state.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.main

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity

interface PushNotificationSettingsMainView : PresenterView {

    fun renderState(state: State)

    /**
     * Exactly one state is shown at a time.
     */
    sealed class State {
        object Loading : State()
        data class Updated(val categories: List<PushNotificationCategoryEntity>) : State()
        data class Error(val error: AppError) : State()
    }
}
