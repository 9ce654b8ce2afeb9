/*
 * Drives the settings screen. On construction it starts loading the profile, theme, portal domain,
 * caller-id flag, DSS visibility, pin timeout and update status into flows the presenter holds.
 * Each `bind` then subscribes the view to those flows. Because they replay their last value
 * (replay 1 or StateFlow), a view attached later still gets the current value at once. Loads
 * mostly run in `dataScope`, while collectors run in `viewScope` and push each value through
 * nullable `view` calls. User actions either log an analytics event and navigate through the
 * router, or write a setting to a repository and, for pin timeout and birthday format, push the
 * new value into the matching flow.
 */
package ru.zalvitia.smartstaff.ui.settings

import app.mvp.BasePresenter
import biometric.BiometricInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeInteractor
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirst
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.BlackListInteractor
import ru.zalvitia.smartstaff.interactors.PayrollInteractor
import ru.zalvitia.smartstaff.interactors.PinCodeInteractor
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateType
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.interactors.settings.SettingsInteractor
import ru.zalvitia.smartstaff.repositories.BiometricRepository
import ru.zalvitia.smartstaff.repositories.PayrollRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.SettingsRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.LogOutDelegate
import app.navigation.RouterHolder

/**
 * Holds screen state only in the flows below; the view reads nothing from here directly and only
 * receives values through the collectors started in `bind`.
 */
class SettingsPresenter : BasePresenter<SettingsView>() {

    private val router = RouterHolder.router
    private val biometricInteractor = BiometricInteractor()
    private val appThemeInteractor = AppThemeInteractor()
    private val profileInteractor = ProfileInteractor()
    private val payrollInteractor = PayrollInteractor()
    private val settingsInteractor = SettingsInteractor()
    private val appUpdateInteractor = AppUpdateInteractor()
    private val blackListInteractor = BlackListInteractor()
    private val pinCodeInteractor = PinCodeInteractor()

    /**
     * With replay 1, no extra buffer and DROP_OLDEST, `tryEmit` never fails: each new state
     * replaces the held one, and a subscriber receives only the newest.
     */
    private val settingsStateFlow = MutableSharedFlow<SettingsView.State>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Besides feeding the view, its replay cache serves as the loaded marker read by
     * `isDataLoaded`, so it must only be emitted with real profile data.
     */
    private val birthdayFormatFlow = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val pinCodeTimeoutFlow = MutableSharedFlow<PinCodeRepository.PinCodeTimeout>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Fed only by `loadIsShownPrivateDataObservable`; `setIsHideSalary` writes to the repository
     * and never emits here.
     */
    internal val isHideSalaryFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Replay 0 with a one-slot buffer makes this an event stream: a snackbar request is not
     * replayed to a view that binds later, and with no subscriber it is dropped.
     */
    private val noNetworkToastFlow = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val themeModeFlow = MutableSharedFlow<AppThemeMode>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * These StateFlows start with a value and drop emissions equal to the current one, so the view
     * first receives the initial value and then only real changes.
     */
    private val isUpdateAvailableFlow = MutableStateFlow(false)
    private val isDssVisibleFlow = MutableStateFlow(false)
    private val portalDomainFlow = MutableStateFlow("")
    private val isCallerIdEnabledStateFlow = MutableStateFlow(false)

    /**
     * Runs once per presenter, before any view is bound, so results are parked in the replaying
     * flows until `bind` attaches collectors.
     */
    init {
        loadData()
    }

    /**
     * Only ever raises the flag; lowering it is left to `hideUpdateAvailable`.
     */
    private fun checkForUpdates() {
        val updateType = appUpdateInteractor.resolveUpdateType(
            AppUpdateInteractor.AppUpdateDestination.SETTINGS,
        )
        if (updateType == AppUpdateType.AVAILABLE_UPDATE) {
            isUpdateAvailableFlow.tryEmit(value = true)
        }
    }

    /**
     * Each `collect…` extension below wires one flow to one view method in `viewScope` and returns
     * the launched Job, which callers ignore. Errors are logged instead of cancelling the scope.
     */
    private fun Flow<String>.collectBirthdayFormat() = onEach { birthdayFormat ->
        view?.updateBirthdayFormat(birthdayFormat)
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * `flowOn` is applied first, so only the upstream runs on IO, while `onEach` updates the view
     * on `viewScope`'s dispatcher.
     */
    private fun Flow<Boolean>.collectCanBeAuthenticatedByBiometric() =
        flowOn(Dispatchers.IO).onEach { canBeAuthenticated ->
            view?.updateIsBiometricEnabled(canBeAuthenticated)
        }.catch { error ->
            logError(error)
        }.launchIn(viewScope)

    private fun Flow<Boolean>.collectIsCallerEnabled() = onEach { isCallerEnabled ->
        view?.updateIsCallerEnabled(isCallerEnabled)
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * Delimiter visibility is read from `BiometricRepository` at each emission rather than
     * observed, so it is refreshed only when a new DSS value arrives.
     */
    private fun Flow<Boolean>.collectIsDssVisible() = onEach { isDssVisible ->
        view?.updateDssVisibility(
            isVisible = isDssVisible,
            isDelimiterVisible = BiometricRepository.isBiometricAvailable()
        )
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    private fun Flow<Boolean>.collectIsHideSalary() = onEach { hideSalary ->
        view?.updateIsHideSalary(hideSalary)
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * The emitted value is ignored; any emission shows the snackbar.
     */
    private fun Flow<Boolean>.collectNoNetworkSnackbar() = onEach {
        view?.showNoNetworkSnackbar()
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * Passes the timeout's string id, not the timeout itself, to the view.
     */
    private fun Flow<PinCodeRepository.PinCodeTimeout>.collectPinCodeTimeout() = onEach { pinCodeTimeout ->
        view?.updatePinCodeTimeout(pinCodeTimeout.strId)
    }.launchIn(viewScope)

    private fun Flow<String>.collectPortalDomain() = onEach { portalDomain ->
        view?.showPortalDomain(portalDomain)
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * `distinctUntilChanged` stops repeated states from re-rendering: the sequence Loading,
     * Success, Success reaches the view as Loading, Success.
     */
    private fun Flow<SettingsView.State>.collectSettingsState() = distinctUntilChanged().onEach { state ->
        view?.updateState(state)
    }.catch { error -> logError(error) }.launchIn(viewScope)

    private fun Flow<Boolean>.collectUpdateAvailable() = onEach { isUpdateAvailable ->
        if (isUpdateAvailable) view?.showUpdateAvailable() else view?.hideUpdateAvailable()
    }.catch { error ->
        logError(error)
    }.launchIn(viewScope)

    /**
     * True once any birthday format has been emitted, by `loadProfile` or by `setBirthdayFormat`.
     */
    private fun isDataLoaded() = birthdayFormatFlow.replayFirstOrNull() != null

    /**
     * Called from `bind`, so every bind starts a fresh subscription; an empty list hides the
     * black-list button.
     */
    private fun loadBlockingUsersId() {
        blackListInteractor.getBlockedUsersFlow()
            .onEach { blockedUserIds ->
                view?.showBlackListButton(blockedUserIds.isNotEmpty())
            }
            .catch { error ->
                logError(error)
            }
            .launchIn(viewScope)
    }

    /**
     * Writing into the StateFlow lets equal repeated values be dropped before they reach the view.
     */
    private fun loadIsCallerIdEnabled() {
        SettingsRepository.isCallerIdEnabled().onEach { callerId ->
            isCallerIdEnabledStateFlow.emit(callerId)
        }.catch { error ->
            logError(error)
        }.launchIn(dataScope)
    }

    /**
     * Expression body, so it returns the Job; the value lands in a StateFlow collected on bind.
     */
    private fun loadIsDssVisible() =
        settingsInteractor.isDssVisible().onEach { isVisible ->
            isDssVisibleFlow.value = isVisible
        }.catch { error ->
            logError(error)
        }.launchIn(dataScope)

    /**
     * `flowOn` sits after `onEach` and `catch`, so both of them as well as the upstream run on IO,
     * and only the final `collect` runs on `viewScope`.
     */
    private fun loadIsShownPrivateDataObservable() {
        viewScope.launch {
            PayrollRepository.isShownPrivateDataObservable()
                // Salary is hidden while private data is not shown
                .onEach { isShown -> isHideSalaryFlow.emit(!isShown) }
                .catch { error -> logError(error) }
                .flowOn(Dispatchers.IO)
                .collect()
        }
    }

    /**
     * The interactor call sits inside `flow {}`, so a failure is caught by `catchAndLog` instead
     * of being thrown at the caller.
     */
    private fun loadPinCodeTimeoutData() {
        flow { emit(pinCodeInteractor.getPinCodeTimeout()) }
            .onEach { pinCodeTimeout -> pinCodeTimeoutFlow.tryEmit(pinCodeTimeout) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * The result goes into a StateFlow, so a view bound before or after it arrives shows the same
     * domain.
     */
    private fun loadPortalDomain() {
        dataScope.launch {
            val portalDomain = PortalsRepository.getCurrentPortalDomain()
            portalDomainFlow.emit(portalDomain)
        }
    }

    /**
     * Loading and Error are emitted only while no profile data has arrived. A reload after a
     * success therefore keeps the old content on screen instead of a spinner or error. For
     * example, if the first load fails the view gets Error, but if a later reload fails the
     * failure is only logged.
     */
    private fun loadProfile() {
        profileInteractor.getUser(false)
            .onStart {
                if (isDataLoaded().not()) {
                    settingsStateFlow.tryEmit(SettingsView.State.Loading)
                }
            }.onEach { user ->
                birthdayFormatFlow.tryEmit(user.birthDayFormat)
                // Emitted after the birthday format, so `isDataLoaded` is already true when
                // Success is rendered.
                settingsStateFlow.tryEmit(SettingsView.State.Success)
            }.catch { error ->
                logError(error)
                if (isDataLoaded().not()) {
                    // Builds the error from the throwable; the null second argument is passed
                    // through to the factory as is.
                    val appError = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
                    settingsStateFlow.tryEmit(SettingsView.State.Error(appError))
                }
            }
            .launchIn(dataScope)
    }

    /**
     * The Rx observable is turned into a Flow; the last theme is kept for `onThemeModeClicked`.
     */
    private fun loadThemeMode() {
        AppThemeRepository.getThemeModeObservable()
            .asFlow()
            .onEach { themeMode -> themeModeFlow.emit(themeMode) }
            .catch { error -> logError(error) }
            .launchIn(dataScope)
    }

    /**
     * Checked once per bind, synchronously, against the current biometric availability.
     */
    private fun setBiometricSettingsVisibility() {
        if (BiometricRepository.isBiometricAvailable()) {
            view?.showBiometricSettings()
        } else {
            view?.hideBiometricSettings()
        }
    }

    companion object {

        private const val SUPPORT_EMAIL_ADDRESS = "help@company.example"
    }

    /**
     * Every event is tagged with module "settings"; callers override only the fields they need,
     * defaulting to an icon click.
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "settings",
                type = type,
                name = name,
                event = event,
                data = data
            )
        )
    }

    /**
     * The analytics event is recorded before the change is attempted, regardless of its outcome.
     */
    fun enableCallerId(isEnabled: Boolean) {
        addAnalyticEvent(
            type = "toggle",
            name = "\u0430\u0432\u0442\u043e\u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0438\u0442\u0435\u043b\u044c \u043d\u043e\u043c\u0435\u0440\u0430",
            data = mapOf("action" to if (isEnabled) "on" else "off")
        )
        // The builder emits nothing; it only runs `enableCallerId` when collected, so any
        // exception it throws reaches `catch` and is logged.
        flow<Unit> {
            settingsInteractor.enableCallerId(isEnabled)
        }.catch { error ->
            logError(error)
        }.launchIn(dataScope)
    }


    /**
     * Records the current update as seen only when the update info is enabled; the banner is
     * hidden in every case.
     */
    fun hideUpdateAvailable() {
        val destination = AppUpdateInteractor.AppUpdateDestination.SETTINGS
        val current = appUpdateInteractor.currentAppUpdateRepository.currentAppUpdateInfo
        if (current.isEnabled) {
            appUpdateInteractor.lastSeenUpdateRepository.updateLastSeenVersion(destination, current.appUpdateEntity)
        }
        isUpdateAvailableFlow.tryEmit(value = false)
    }

    /**
     * Public, so the view can trigger a reload. Each call starts new collectors without cancelling
     * earlier ones.
     */
    fun loadData() {
        loadThemeMode()
        loadProfile()
        loadIsDssVisible()
        loadPortalDomain()
        loadIsCallerIdEnabled()
        loadPinCodeTimeoutData()
        checkForUpdates()
    }

    /**
     * The analytics event records both confirm and cancel; the logout itself runs only on confirm.
     */
    fun logOut(isExit: Boolean) {
        addAnalyticEvent(
            type = "alert",
            name = "\u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u0432\u044b\u0445\u043e\u0434\u0430",
            data = mapOf("action" to if (isExit) "logout" else "cancel")
        )
        if (isExit) {
            LogOutDelegate.logOut(viewScope, view)
        }
    }

    fun onAppFeaturesClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f"
        )
        router.show(Screens.OnboardingsScreen())
    }

    fun onBirthdayLayoutClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0434\u0435\u043d\u044c \u0440\u043e\u0436\u0434\u0435\u043d\u0438\u044f"
        )
        view?.showSetupBirthdayPrivacyOptions()
    }

    fun onBlackListClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0447\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a"
        )
        router.show(Screens.BlackListScreen())
    }

    fun onChangePassClick() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0441\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u0430\u0440\u043e\u043b\u044c"
        )
        router.show(Screens.PasswordChangeScreen())
    }

    fun onChangePhoneNumberClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0438\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440"
        )
        router.show(Screens.ChangePhoneNumberScreen())
    }

    fun onContactDevelopersClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u043d\u0430\u043f\u0438\u0441\u0430\u0442\u044c \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u0430\u043c"
        )
        view?.contactDevelopers(SUPPORT_EMAIL_ADDRESS)
    }

    fun onDssClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0432\u044b\u0431\u043e\u0440 \u0442\u0435\u043c\u044b \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u044f"
        )
        router.show(Screens.DssCommandsScreen())
    }

    fun onExitClick() {
        addAnalyticEvent(name = "\u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f")
        view?.openLogOutDialog()
    }

    /**
     * Shows the dialog with the last timeout held in `pinCodeTimeoutFlow`, as set by
     * `loadPinCodeTimeoutData` or `saveTimeout`.
     */
    fun onPinCodeTimeoutClick() {
        view?.showPinCodeTimeoutDialog(timeout = pinCodeTimeoutFlow.replayFirst())
    }

    fun onPushNotificationsClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0435 \u0432 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0438"
        )
        router.show(Screens.PushNotificationsSettingsMainScreen())
    }

    fun onThemeModeClicked() {
        addAnalyticEvent(
            type = "cell",
            name = "\u0432\u044b\u0431\u043e\u0440 \u0442\u0435\u043c\u044b \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u044f"
        )
        // If the theme has not loaded yet, the click is still tracked but no dialog opens.
        val themeMode = themeModeFlow.replayFirstOrNull() ?: return
        view?.showChooseThemeDialog(themeMode)
    }

    /**
     * Persists the timeout first, then emits it, so the view is updated through its collector
     * rather than directly.
     */
    fun saveTimeout(timeout: PinCodeRepository.PinCodeTimeout) {
        PinCodeRepository.savePinCodeTimeout(timeout)
        pinCodeTimeoutFlow.tryEmit(timeout)
    }

    /**
     * The event is tracked with the chosen format before saving. On failure, `birthdayFormatFlow`
     * keeps its old value, so the view keeps the previous format and a no-network snackbar is
     * requested.
     */
    fun setBirthdayFormat(birthdayFormat: String) {
        addAnalyticEvent(
            type = "cell",
            name = "\u0434\u0435\u043d\u044c \u0440\u043e\u0436\u0434\u0435\u043d\u0438\u044f",
            data = mapOf("action" to birthdayFormat)
        )
        flow {
            emit(profileInteractor.setBirthdayFormat(birthdayFormat))
        }.onEach { savedFormat ->
            birthdayFormatFlow.tryEmit(savedFormat)
        }.catch { error ->
            noNetworkToastFlow.tryEmit(true)
            logError(error)
        }.launchIn(dataScope)
    }

    /**
     * The stored flag is inverted: hiding the salary means private data is not shown, so `true` is
     * saved as `false`.
     */
    fun setIsHideSalary(isHideSalary: Boolean) {
        addAnalyticEvent(
            type = "toggle",
            name = "\u0441\u043a\u0440\u044b\u0432\u0430\u0442\u044c \u0437\u0430\u0440\u043f\u043b\u0430\u0442\u0443",
            data = mapOf("action" to if (isHideSalary) "on" else "off")
        )
        PayrollRepository.setIsShownPrivateData(!isHideSalary)
    }

    /**
     * Only persists the choice; nothing is emitted to the view from here.
     */
    fun setIsUseBiometric(isUseBiometric: Boolean) {
        BiometricRepository.saveIsBiometricEnabled(isUseBiometric)
    }

    /**
     * Writes the theme code under the "themeMode" key with `apply`, which writes asynchronously;
     * `themeModeFlow` is not updated here and changes only through `loadThemeMode`'s observable.
     */
    fun setThemeMode(themeMode: AppThemeMode) {
        addAnalyticEvent(
            type = "switch",
            name = "\u0432\u044b\u0431\u043e\u0440 \u0442\u0435\u043c\u044b \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u044f",
            data = mapOf("themeColor" to themeMode.name)
        )
        val editor = AppThemeRepository.preferences.edit()
        editor.putInt("themeMode", themeMode.code)
        editor.apply()
    }

    /**
     * `super.bind` must come first so `view` is set before any collector calls it. Replaying flows
     * then deliver their held values immediately, and `noNetworkToastFlow` delivers only new
     * requests.
     */
    override fun bind(view: SettingsView) {
        super.bind(view)
        loadBlockingUsersId()
        loadIsShownPrivateDataObservable()
        setBiometricSettingsVisibility()
        BiometricRepository.canBeAuthenticatedByBiometric().collectCanBeAuthenticatedByBiometric()
        birthdayFormatFlow.collectBirthdayFormat()
        pinCodeTimeoutFlow.collectPinCodeTimeout()
        isHideSalaryFlow.collectIsHideSalary()
        noNetworkToastFlow.collectNoNetworkSnackbar()
        isDssVisibleFlow.collectIsDssVisible()
        isCallerIdEnabledStateFlow.collectIsCallerEnabled()
        settingsStateFlow.collectSettingsState()
        portalDomainFlow.collectPortalDomain()
        isUpdateAvailableFlow.collectUpdateAvailable()
    }
}
