/*
 * Loads the push notification settings for one category into a state flow, renders each state on
 * the bound view, and toggles single settings through the repository. The settings flow writes
 * Loading, Updated or Error into state, and init starts it once through fetch in dataScope. On
 * bind, collectState runs in viewScope, keeps the latest sections and forwards each non-null state
 * to renderState. onSettingChanged needs currentSections to already hold an Updated result; after
 * a successful change call it flips the cached flag and publishes the sections again.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other

import app.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.repositories.push_notifications.PushNotificationsSettingsRepository

class PushNotificationSettingsPresenter(
    category: PushNotificationCategoryEntity
) : BasePresenter<PushNotificationSettingsView>() {

    /**
     * Starts as null so nothing is rendered until the settings flow emits; collectState drops the
     * null with filterNotNull.
     */
    internal val state = MutableStateFlow<PushNotificationSettingsView.State?>(null)

    /**
     * Reading this before the first Updated state throws IllegalStateException, so a toggle only
     * works once the settings have loaded.
     */
    var currentSections by Delegates.notNull<List<PushNotificationSettingsNetworkModel.Section>>()

    val settings = PushNotificationsSettingsRepository.get(
        category
    ).onStart {
        state.value = PushNotificationSettingsView.State.Loading
    }.onEach {
        state.value = PushNotificationSettingsView.State.Updated(it)
    }.catch {
        logError(this@PushNotificationSettingsPresenter, it)
        // A failure is logged and turned into State.Error with its description, and the flow then
        // ends with no retry.
        AppError.ErrorFactory.fromThrowableOrDefault(it, null).let { error ->
            state.value = PushNotificationSettingsView.State.Error(error, error.descriptionHolder)
        }
    }

    init {
        fetch()
    }

    private suspend fun collectState() {
        state.filterNotNull().onEach {
            if (it is PushNotificationSettingsView.State.Updated) {
                currentSections = it.notificationSettings.sections
            }
        }.onEach {
            view?.renderState(it)
        }.collect()
    }

    fun fetch() {
        settings.launchIn(dataScope)
    }

    fun onSettingChanged(id: String, value: Boolean) {
        dataScope.launch {
            // The id must belong to some section; otherwise indexOfFirst returns -1 and the list
            // lookup below throws.
            val sectionIndex = currentSections.indexOfFirst {
                it.settings.any { it.id == id }
            }
            val sectionSettings = currentSections[sectionIndex].settings
            val settingIndex = sectionSettings.indexOfFirst { it.id == id }
            PushNotificationsSettingsRepository
                .change(id, value)
                .flowOn(Dispatchers.IO)
                .onStart {
                    view?.notifyItemIsChangingAt(sectionIndex, settingIndex)
                }
                .flowOn(Dispatchers.Main)
                .onCompletion { cause ->
                    if (cause == null) {
                        // On success the cached flag is inverted and written back into the
                        // section's list in place, then wrapped in a new model so that state emits
                        // a fresh Updated value.
                        val enabled = currentSections[sectionIndex]
                            .settings[settingIndex]
                            .enabled
                        val setting = currentSections[sectionIndex]
                            .settings[settingIndex]
                            .copy(
                                enabled = !enabled
                            )
                        currentSections[sectionIndex].settings[settingIndex] = setting
                        state.value = PushNotificationSettingsView.State.Updated(
                            PushNotificationSettingsNetworkModel(
                                currentSections
                            )
                        )
                    }
                    // Runs after success and after failure alike, so the changing indicator stays
                    // up for DELAY_USER_FRIENDLY_MILLIS before the next onCompletion reports the
                    // outcome.
                    delay(DELAY_USER_FRIENDLY_MILLIS)
                }
                .flowOn(Dispatchers.Default)
                .onCompletion { cause ->
                    view?.notifyItemIsChangedAt(
                        success = cause == null,
                        sectionIndex,
                        settingIndex
                    )
                }
                .catch {
                    // A failure from change is shown to the user and logged, and it is stopped
                    // here so that it does not reach dataScope.
                    AppError.ErrorFactory.fromThrowableOrDefault(it, null).let { error ->
                        view?.showErrorMessage(
                            textHolder = error.descriptionHolder
                        )
                    }
                    logError(this@PushNotificationSettingsPresenter, it)
                }
                .flowOn(Dispatchers.Main)
                .collect()
        }
    }

    override fun bind(view: PushNotificationSettingsView) {
        super.bind(view)
        // Each bind starts a new collector, and because state is a StateFlow the latest state is
        // rendered again straight away.
        viewScope.launch {
            collectState()
        }
    }
}
