/*
 * Loads the push notification categories through PushNotificationSettingsInteractor into a state
 * flow that the bound view renders, and routes category taps to the next screen. Loading starts
 * when the presenter is constructed and again on each retry. The state flow keeps the latest
 * value, so a view bound later still gets it.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.main

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.settings.push.PushNotificationSettingsInteractor
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.ui.Screens

/**
 * The push categories of the portal. The subscribers category has its own screen (its settings
 * come paged with the subscriptions); every other category opens the per-category switches.
 */
class PushNotificationSettingsMainPresenter : BasePresenter<PushNotificationSettingsMainView>() {

    private val interactor = PushNotificationSettingsInteractor()

    private val state = MutableStateFlow<PushNotificationSettingsMainView.State>(PushNotificationSettingsMainView.State.Loading)

    init {
        loadData()
    }

    fun loadData() {
        // Each call emits Loading first, then either Updated with the categories or, after
        // logging, Error mapped through AppError.ErrorFactory.
        flow { emit(interactor.getCategories()) }
            .onStart { state.value = PushNotificationSettingsMainView.State.Loading }
            .onEach { state.value = PushNotificationSettingsMainView.State.Updated(it) }
            .catch {
                logError(this@PushNotificationSettingsMainPresenter, it)
                state.value = PushNotificationSettingsMainView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null))
            }
            .launchIn(dataScope)
    }

    fun onCategoryClick(category: PushNotificationCategoryEntity) {
        RouterHolder.router.navigateTo(
            if (category.category == SUBSCRIBERS_CATEGORY) Screens.PushNotificationsSettingsSubscriptionsScreen()
            else Screens.PushNotificationsSettingsScreen(category)
        )
    }

    override fun bind(view: PushNotificationSettingsMainView) {
        super.bind(view)
        // The view is read on each state rather than captured, and a null view is skipped.
        state.onEach { this.view?.renderState(it) }.launchIn(viewScope)
    }

    private companion object {
        /** The category that SmartStaffApi.getSubscriptionsPushSettings asks for. */
        const val SUBSCRIBERS_CATEGORY = "subscribers"
    }
}
