/*
 * Decides where the root activity navigates at startup and on new intents, and shows deferred
 * dialogs once the welcome animation is hidden. On construction it resolves the launch link,
 * starts preloading, and computes a one-shot ScreenFlowCommand that is pushed into a
 * BehaviorRelay. When a view is bound, that relay is observed on the main thread, and only a
 * command arriving while none has been handled is run through the router. A replaying shared flow
 * carries animation visibility and parameters to the view. While the animation is hidden, the same
 * flow releases one deferred item: a pending auth code sheet, an update dialog or a dialog
 * onboarding. Data work runs in dataScope, while view subscriptions run in viewScope and are
 * recreated on each bind.
 */
package ru.zalvitia.smartstaff.ui.app_activity

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

import app.mvp.BasePresenter

import applink.DeepLinkResolver

import applink2.AppLinkEntity
import applink2.SudirAuthCodeAppLinkEntity

import app.navigation.AppRouter
import app.navigation.DialogScreenSpec
import app.navigation.ScreenTransition
import app.navigation.ScreenTransition.Back
import app.navigation.ScreenTransition.Close
import app.navigation.ScreenTransition.Forward
import app.navigation.ScreenTransition.Replace
import app.navigation.ScreenTransition.Reset
import app.navigation.RouterHolder

import app.onboarding.OnboardingEntity

import com.jakewharton.rxrelay2.BehaviorRelay

import animation.WelcomeAnimationParams

import com.github.terrakok.cicerone.Screen

import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import io.reactivex.android.schedulers.AndroidSchedulers

import features.FeatureToggles

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenDelegate
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateType
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.interactors.welcome.WelcomeInteractor
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.WelcomeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.app_activity.models.ScreenFlowCommand
import ru.zalvitia.smartstaff.ui.onboardings.OnboardingsPresenter
import ru.zalvitia.smartstaff.utils.delegates.StartupNavigator

import securestore.SecurePreferences

/**
 * Receives the link the activity was opened with, which is null on a plain launch.
 */
class AppPresenter(
    private val appLink: Uri?,
) : BasePresenter<AppView>() {

    private val welcomeInteractor = WelcomeInteractor()
    private val portalsInteractor = PortalsInteractor()
    private val appUpdateInteractor = AppUpdateInteractor()
    /**
     * Keeps the latest command and replays it to a subscriber that attaches later, so a command
     * computed before bind is still delivered.
     */
    private val screenFlowCommandSubject = BehaviorRelay.create<ScreenFlowCommand>()

    /**
     * Replay of 1 gives a newly bound view the current visibility at once; DROP_OLDEST keeps emit
     * from suspending, since only the newest pair matters.
     */
    private val isShowAnimationWithParamsFlow =
        MutableSharedFlow<Pair<Boolean, WelcomeAnimationParams>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * Set after a command runs so that relay replays on later binds are filtered out;
     * initRootScreen clears it to let a new command through.
     */
    private var screenFlowCommandHandled = false

    private val router: AppRouter = RouterHolder.router

    /**
     * Auth code waiting to be shown as a sheet once the animation is hidden; cleared after it is
     * shown.
     */
    private var codeEntity: SudirAuthCodeAppLinkEntity? = null
    /**
     * Dialog-style onboarding held back until the welcome animation is hidden.
     */
    private var dialogOnboarding: DialogScreenSpec? = null
    /**
     * Written from dataScope in provideScreenFlowCommand and read and cleared on the main thread,
     * hence volatile.
     */
    @Volatile
    private var shouldShowUpdateDialog = false

    private val appLinkEntity: AppLinkEntity?
    private val notificationsPreferences: SharedPreferences = SecurePreferences.notificationPermissionPrefs

    /**
     * Portal domain of the launch link when it differs from the current portal; fixed at
     * construction and shown as a toast on bind.
     */
    private val foreignPortalForToast: String?
    private var foreignPortalToastShowed = false


    fun cancelLoadingAccount() {
        // Pops back to the pin-code screen, passing the launch link along.
        router.backTo(Screens.EnterPinCodeScreen(appLink))
    }

    fun navigate(screen: ScreenTransition) {
        val forwardScreen = getScreen(screen)
        router.show(forwardScreen)
    }

    /**
     * Maps each transition kind to a concrete screen: Forward opens chat bots, Close and Back open
     * the cached user's colleague screen, Replace opens single colleague selection, and Reset
     * opens group selection. Any other transition throws IllegalArgumentException.
     */
    fun getScreen(screen: ScreenTransition): Screen {
        return when (screen) {
            is Forward -> {
                Screens.ChatBotsScreen()
            }

            Close -> {
                Screens.ColleagueScreen(id = userId!!)
            }

            is Back -> {
                Screens.ColleagueScreen(userId.orEmpty())
            }

            is Replace -> {
                Screens.SelectEmployeeScreen(
                    "",
                    titleResId = R.string.select_colleague,
                    false,
                    groupSelectionEnabled = false,
                    autonomous = false
                )
            }

            is Reset -> {
                Screens.SelectEmployeeScreen(
                    "",
                    titleResId = R.string.select_colleagues,
                    false,
                    groupSelectionEnabled = true,
                    autonomous = false
                )
            }

            else -> throw IllegalArgumentException("Unknown screen")
        }
    }
    /**
     * Read on first use and cached for the presenter's lifetime; NONE mode skips synchronization,
     * so access is expected from one thread.
     */
    private val userId by lazy(LazyThreadSafetyMode.NONE) { ProfileRepository.getCachedUserId() }

    /**
     * A user counts as authorized only when logged in and a pin hash is saved. If authorized and
     * no pin entry is due, the intent's link is resolved and a command is computed with
     * fromOnNewIntent set; otherwise the startup navigator chooses the screen.
     */
    fun initRootScreen(intent: Intent?) {
        //проверка на авторизованность

        val isAuthorize =
            MultiAccountRepository.userAuthorized && PinCodeRepository.getSavedPinCodeHash() != ""
        if (isAuthorize && !PinCodeRepository.isNeedEnteredPinCode()) {
            // Cleared before the command is computed so the subscriber's filter lets the new
            // command through.
            screenFlowCommandHandled = false
            dataScope.launch {
                val appEntity = DeepLinkResolver.resolve(intent?.data)
                val command = provideScreenFlowCommand(appEntity, true)
                screenFlowCommandSubject.accept(command)
            }
        } else {
            StartupNavigator.openStartScreen(intent, router)
        }
    }

    /**
     * Runs before any bind; appLinkEntity and codeEntity are assigned before the flows that read
     * them are launched.
     */
    init {
        appLinkEntity = DeepLinkResolver.resolve(appLink)
        if (appLinkEntity is SudirAuthCodeAppLinkEntity) {
            codeEntity = appLinkEntity
        }
        foreignPortalForToast = getForeignPortalIfExists(appLinkEntity)
        loadIsShowAnimationWithParams()
        retrieveFirebaseToken()
        preLoadData()
        preloadAnimations()
    }

    /**
     * Forwards each pair to the shared flow, then on the main thread, when the animation is not
     * shown, reveals at most one deferred item in priority order: auth code, then update dialog,
     * then dialog onboarding. Each is cleared once shown. For example, with both a code and a
     * pending update, the first hidden emission shows the code, and the dialog waits for a later
     * hidden emission.
     */
    private fun loadIsShowAnimationWithParams() {
        welcomeInteractor.collectIsShowAnimationWithParams()
            .onEach {
                isShowAnimationWithParamsFlow.emit(it)

                withContext(Dispatchers.Main) {
                    val (value, _) = it

                    // Пока анимация не показывается, выводим отложенную шторку
                    if (!value) {
                        val authCode = codeEntity?.code
                        if (authCode != null) {
                            view?.showSudirCode(authCode)
                            codeEntity = null  // Обнуляем после показа
                        } else if (shouldShowUpdateDialog) {
                            view?.showUpdateAvailableDialog()
                            shouldShowUpdateDialog = false
                        } else {
                            dialogOnboarding?.let{
                                router.show(it)
                                dialogOnboarding = null
                            }
                        }
                    }
                }
            }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(dataScope)
    }

    /**
     * A visible pair passes its parameters to the view, and a hidden one passes null; because of
     * replay, each bind starts with the latest state.
     */
    private fun collectIsShowAnimationWithParams() {
        isShowAnimationWithParamsFlow
            .onEach { (visible, animations) ->
                if (visible) {
                    view?.setShowWelcomeAnimation(animations)
                } else {
                    view?.setShowWelcomeAnimation(null)
                }
            }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(viewScope)
    }

    /**
     * Runs on the main thread. AppLink resets the whole stack to the link's screens, while
     * ForwardAppLink opens the link on top of the current stack.
     */
    private fun executeScreenFlowCommand(screenFlowCommand: ScreenFlowCommand) {
        when (screenFlowCommand) {
            is ScreenFlowCommand.AppLink -> {
                val appLink = screenFlowCommand.appLink
                RouterHolder.router.resetTo(*appLink.screens)
            }

            is ScreenFlowCommand.ForwardAppLink -> {
                screenFlowCommand.appLink.openScreen()
            }

            is ScreenFlowCommand.OnboardingCmd -> {
                val onboardingEntity = screenFlowCommand.onboarding
                navigateToOnboarding(onboardingEntity)
            }

            is ScreenFlowCommand.BlockingUpdate -> {
                navigateToBlockingUpdate()
            }

            is ScreenFlowCommand.Default -> {
                openDefaultScreen()
            }
        }
    }

    /**
     * Returns the link's portal only when it differs from the current portal. Meeting-room and
     * auth-success links never count as foreign, and a null link or a link without a portal gives
     * null.
     */
    private fun getForeignPortalIfExists(appLinkEntity: AppLinkEntity?): String? {
        if (appLinkEntity?.type == AppLinkType.MEETING_ROOM) {
            return null
        }

        if (appLinkEntity?.type == AppLinkType.SUDIR_AUTH_SUCCESS) {
            return null
        }

        val portal = appLinkEntity?.portalDomain
        return if (portal == null || portal == PortalsRepository.getCurrentPortalDomain()) null
        else portal
    }

    private fun isChatEnabled() = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)

    private fun navigateToBlockingUpdate() {
        val tabsScreen = Screens.TabsScreen(isChatEnabled = isChatEnabled())
        // Tabs sit under the blocking update screen, so the stack is rebuilt with tabs as its
        // root.
        router.resetTo(
            tabsScreen,
            Screens.BlockingUpdateScreen(),
        )
    }

    /**
     * An onboarding with no screen falls back to the default. A dialog onboarding is stored for
     * after the animation while tabs open. Any other onboarding is placed on top of a fresh tabs
     * stack.
     */
    private fun navigateToOnboarding(onboarding: OnboardingEntity) {
        val onboardingScreen = OnboardingsPresenter.getScreen(onboarding.onboardingId)
        when {
            onboardingScreen == null -> openDefaultScreen()
            onboardingScreen is DialogScreenSpec -> {
                dialogOnboarding = onboardingScreen
                openDefaultScreen()
            }

            else -> {
                val tabsScreen = Screens.TabsScreen(isChatEnabled = isChatEnabled())
                router.resetTo(tabsScreen, onboardingScreen)
            }
        }
    }

    private fun openDefaultScreen() {
        val tabsScreen = Screens.TabsScreen(isChatEnabled = isChatEnabled())
        // Returns to the tabs screen rather than resetting the stack.
        router.backTo(tabsScreen)
    }

    /**
     * Waits for the welcome preload, then computes the command for the launch link and pushes it
     * to the relay. Retries rerun this, and the result reaches the router only while no command
     * has been handled yet.
     */
    private fun preLoadData() {
        flow {
            welcomeInteractor.preLoadData()
            emit(provideScreenFlowCommand(appLinkEntity))
        }
            .onEach {
                screenFlowCommandSubject.accept(it)
            }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(dataScope)
    }

    /**
     * Emits Unit only to complete; failures are logged and navigation does not wait on it.
     */
    private fun preloadAnimations() {
        flow {
            welcomeInteractor.preloadAnimations()
            emit(Unit)
        }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(dataScope)
    }

    /**
     * Метод, который получает единовременное решение, куда навигировать
     */
    private suspend fun provideScreenFlowCommand(
        appLinkEntity: AppLinkEntity?,
        fromOnNewIntent: Boolean = false,
    ): ScreenFlowCommand {
        // Cases are checked in order. A required update beats everything. An auth-success link is
        // forwarded on a new intent and reset otherwise. A link to the current portal resets to
        // its screens. An onboarding is used only when there is no link. Anything else, including
        // a foreign-portal link, gives Default. For example, a foreign link with an onboarding
        // pending yields Default.
        val onboarding = OnboardingsInteractor.getOnboardingForStartUp()
        val updateType = appUpdateInteractor.resolveUpdateType(
            destination = AppUpdateInteractor.AppUpdateDestination.APP_START
        )
        // Сохраняем решение об обновлении - диалог покажется после завершения анимации
        shouldShowUpdateDialog = updateType == AppUpdateType.AVAILABLE_UPDATE && onboarding == null
        return when {
            updateType == AppUpdateType.REQUIRED_UPDATE -> ScreenFlowCommand.BlockingUpdate
            appLinkEntity != null && appLinkEntity.type == AppLinkType.SUDIR_AUTH_SUCCESS -> {
                if (fromOnNewIntent) {
                    ScreenFlowCommand.ForwardAppLink(appLinkEntity)
                } else {
                    ScreenFlowCommand.AppLink(appLinkEntity)
                }
            }
            appLinkEntity != null && getForeignPortalIfExists(appLinkEntity) == null -> ScreenFlowCommand.AppLink(appLinkEntity)
            appLinkEntity == null && onboarding != null -> ScreenFlowCommand.OnboardingCmd(onboarding)
            else -> ScreenFlowCommand.Default
        }
    }

    private fun retrieveFirebaseToken() {
        // The token is sent only for a logged-in user.
        if (MultiAccountRepository.userAuthorized) {
            SendFirebaseTokenDelegate.retrieveFirebaseToken()
        }
    }

    /**
     * A non-null error shows the dialog and null hides it; retryRequest sets null to close it.
     */
    private fun subscribeErrorDialog() {
        welcomeInteractor.collectShowErrorDialog()
            .onEach { error ->
                if (error.value != null) {
                    view?.showErrorDialog(error.value ?: throw NoSuchElementException("No value present"))
                } else {
                    view?.hideErrorDialog()
                }
            }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(viewScope)
    }

    private fun subscribeForeignPortalToast() {
        // Ensures the toast appears at most once per presenter, even though bind can run several
        // times.
        if (foreignPortalToastShowed) {
            return
        }
        foreignPortalForToast?.let {
            view?.showToastWithForeignPortal(it)
            foreignPortalToastShowed = true
        }
    }

    private fun subscribeIsAnimationRunning() {
        WelcomeRepository.observeIsAnimationRunning().asFlow()
            .onEach { view?.setIsWelcomeAnimationRunning(it) }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(viewScope)
    }

    private fun subscribeRetryRequest() {
        // Each retry signal from the repository recomputes the startup command through
        // preLoadData.
        WelcomeRepository.observeRetryRequestSubject().asFlow()
            .onEach { preLoadData() }
            .catch { logError(this@AppPresenter, it) }
            .launchIn(viewScope)
    }

    private fun subscribeScreenFlowCommand() {
        // The filter is checked at delivery, so after one command runs, the relay's replay on a
        // rebind is dropped. The subscription is tied to viewCompositeDisposable.
        viewCompositeDisposable.add(
            screenFlowCommandSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { !screenFlowCommandHandled }
                .subscribeBy(
                    onError = {
                        logError(this, it)
                    },
                    onNext = {
                        executeScreenFlowCommand(it)
                        screenFlowCommandHandled = true
                    },
                )
        )
    }

    fun onPermissionResult(
        key: Int,
        declined: Boolean,
    ) {
        // Only the result for request key 328 is stored, saving whether the user declined under
        // the notifications_permission_request key.
        if (key == 328) {
            val editor = notificationsPreferences.edit()
            editor.putBoolean(
                "notifications_permission_request",
                declined,
            )
            editor.apply()
        }
    }

    /**
     * Clearing the error first hides the dialog, and the repository signal then triggers
     * preLoadData through subscribeRetryRequest.
     */
    fun retryRequest() {
        welcomeInteractor.updateError(error = null)
        WelcomeRepository.retryRequest()
    }

    fun setIsProfileScreenOpened(isOpened: Boolean) {
        WelcomeRepository.setIsProfileScreenOpened(isOpened)
    }

    /**
     * Subscriptions start after super.bind so the view is attached before replayed values arrive.
     */
    override fun bind(view: AppView) {
        super.bind(view)
        subscribeErrorDialog()
        subscribeIsAnimationRunning()
        subscribeForeignPortalToast()
        subscribeRetryRequest()
        subscribeScreenFlowCommand()
        collectIsShowAnimationWithParams()
    }
}
