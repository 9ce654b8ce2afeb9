/*
 * Drives a portal-selection login screen: it loads the list of portals, shows it in default or
 * name order, filters it by search queries, and opens the credentials screen for the portal the
 * user picks or an app link names. Portals come from PortalsRepository.getServerList, and
 * loadPortalsInFirebase is the second source if that fails. The list goes into loadedPortalsFlow,
 * is re-sorted into sortedPortalsFlow and is then shown by the view. Every screen state goes
 * through screenStateFlow, whose collector keeps a loading spinner up for at least two seconds.
 * Nothing reaches the view until bind starts the collectors, but because these are StateFlows,
 * collectors started late still get the latest value.
 */
package ru.zalvitia.smartstaff.ui.login.portal

import android.net.Uri
import applink.DeepLinkResolver
import features.FeatureToggles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.presenter.additional.IQueryConsumerPresenter
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.EmptyInteractorE
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.repositories.ConnectionCheckerRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.AppLinkAuthPresenter
import ru.zalvitia.smartstaff.ui.settings.ChooseOptionsPopupWindow
import java.util.Date

/**
 * The app link is kept for the life of the presenter; each completed portal load uses it to pick a
 * portal automatically.
 */
class LoginPortalPresenter(private val appLink: Uri?) :
    BasePresenter<LoginPortalView>(),
    IQueryConsumerPresenter by IQueryConsumerPresenter.QueryNoCompareConsumerDelegate(),
    AppLinkAuthPresenter {

    companion object {
        /**
         * A portal whose url equals this value exactly is moved to the front of the loaded list.
         */
        private const val DIT_PORTAL_ADDRESS = "https://portal.example"
        private const val SUDIR_SCHEME = "smartstaff"
        private const val DEBOUNCE_SEARCH = 250L
        private const val SHOW_LOADING_TIME = 2000L
    }

    /**
     * Link checks from AppLinkAuthPresenter run in dataScope, so they do not depend on a bound
     * view.
     */
    override val checkLinkScope: CoroutineScope
        get() = dataScope

    private val router: AppRouter = RouterHolder.router
    internal val portalsInteractor = PortalsInteractor()
    override val pinInteractor = EmptyInteractorE()
    override val accountInteractor = AccountInteractor()

    private val sortedPortalsFlow = MutableStateFlow<List<PortalEntity>>(emptyList())

    private val loadedPortalsFlow = MutableStateFlow<List<PortalEntity>>(emptyList())

    private val screenStateFlow = MutableStateFlow<State>(State.Loading)

    private val sortedOptionsFlow = MutableStateFlow(
        listOf(
            ChooseOptionsPopupWindow.Option(
                title = AppState.applicationResources.getString(R.string.login_portal_sorted_mode_default),
                action = { setSortedMode(true) },
                selected = true
            ),
            ChooseOptionsPopupWindow.Option(
                title = AppState.applicationResources.getString(R.string.login_portal_sorted_mode_name),
                action = { setSortedMode(false) },
                selected = false
            )
        )
    )

    private val isUniversalEnterEnabled = MutableStateFlow(false)

    private val queryFlow
        get() = provideQueryFlow()

    /**
     * loadingDelay and startTime are written only by setDelay and read by
     * addLoadingDelayIfNecessary. Both are called from the state collector, so one state's timing
     * affects how long the next state waits.
     */
    private var loadingDelay: Long = 0
    private var startTime: Long = 0

    init {
        processAppLink(appLink)
    }

    private fun subscribeLoadedPortals() {
        loadedPortalsFlow
            .onEach {
                sortedPortals()
            }
            .catch { logError(this, it) }
            .launchIn(dataScope)
    }

    private fun subscribeSortedPortals() {
        sortedPortalsFlow
            .onEach { portals ->
                view?.updatePortals(portals)
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    private fun subscribeStates() {
        screenStateFlow
            .filter {
                // Не обрабатываем уже обработанные события
                !(it is Event && it.isProcessed)
            }
            .onEach { state ->
                val currentTime = Date().time
                // This suspends the collector before the new state is shown. Because
                // screenStateFlow keeps only its latest value, states that change during the wait
                // are skipped and only the newest is rendered.
                addLoadingDelayIfNecessary(currentTime)
                view?.updateState(state)
                setDelay(state, currentTime)
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    private fun loadPortals() {
        flow {
            emit(PortalsRepository.getServerList())
        }
            .onStart {
                screenStateFlow.value = State.Loading
            }
            .onEach { portalEntityList ->
                fun findDitPortal(): PortalEntity? {
                    return portalEntityList.firstOrNull {
                        it.url == DIT_PORTAL_ADDRESS
                    }
                }

                // The chosen portal is moved to index 0, so [A, D, B] becomes [D, A, B]. Without a
                // match the list keeps its order.
                findDitPortal()?.let {
                    val sortedPortalList = portalEntityList.toMutableList()
                    sortedPortalList.remove(it)
                    sortedPortalList.add(0, it)
                    loadedPortalsFlow.value = sortedPortalList
                } ?: run {
                    loadedPortalsFlow.value = portalEntityList.toMutableList()
                }

                if (appLink != null) {
                    // The portal is taken from the resolver's domain, or from the link's own host
                    // when the resolver gives none. It is matched against the host of each loaded
                    // portal.
                    val portalLink = DeepLinkResolver.resolve(appLink)?.portalDomain
                        ?: appLink.host
                    portalEntityList.firstOrNull { it.host == portalLink }
                        ?.also { acceptPortal(it) }
                }

                delay(1000)
                // After one second, Content replaces Loading only if the state is still Loading. A
                // state set in the meantime, such as SudirUrlLoading from acceptPortal, is left in
                // place.
                screenStateFlow.compareAndSet(State.Loading, State.Content)
            }
            .catch { e ->
                logError(this, e)
                // Any failure of the first source, including an exception thrown while handling
                // its result, starts the second source. Errors from that source are not retried.
                loadPortalsInFirebase()
            }
            .launchIn(dataScope)
    }

    private fun loadPortalsInFirebase() {
        flow {
            emit(PortalsRepository.getServerListInFirebase())
        }
            .onStart {
                screenStateFlow.value = State.Loading
            }
            .onEach { portalEntityList ->
                loadedPortalsFlow.value = portalEntityList

                if (appLink != null) {
                    // Only the resolver's domain is compared here. The link's host is not used as
                    // a fallback.
                    val portalHost = DeepLinkResolver.resolve(appLink)?.portalDomain
                    portalEntityList.firstOrNull { it.host == portalHost }
                        ?.also { acceptPortal(it) }
                }

                delay(1000)
                screenStateFlow.compareAndSet(State.Loading, State.Content)
            }
            .catch { e ->
                logError(this, e)
                // An IllegalStateException from this source is shown as PortalsLoadingError. Every
                // other exception is shown as the general Error state.
                screenStateFlow.value = if (e is IllegalStateException) {
                    State.PortalsLoadingError
                } else {
                    State.Error
                }
            }
            .launchIn(dataScope)
    }

    private fun sortedPortals() {
        // Index 0 is the default order (the loaded order); index 1 sorts the loaded list
        // by name.
        if (sortedOptionsFlow.value[0].selected == true) sortedPortalsFlow.value =
            loadedPortalsFlow.value
        else sortedPortalsFlow.value = loadedPortalsFlow.value.sortedBy { it.name }
    }

    private fun setSortedMode(default: Boolean) {
        // The selected flags are changed inside the current Option objects, and the list itself is
        // not replaced. onSortedClick reads these flags the next time the popup opens.
        sortedOptionsFlow.value[0].selected = default
        sortedOptionsFlow.value[1].selected = !default
        sortedPortals()
    }

    private fun setDelay(state: State, time: Long) {
        if (state is State.Loading) {
            loadingDelay = SHOW_LOADING_TIME
            startTime = time
        } else {
            loadingDelay = 0L
        }
    }

    // Если прошло меньше 2 секунд с начала показа спиннера загрузки, то откладываем показ следующего состояния
    private suspend fun addLoadingDelayIfNecessary(currentTime: Long) {
        // For example, if Loading was shown at t=1000 and the next state arrives at t=1500, the
        // wait is 2000−500=1500 ms. At t=4000 the result is −1000, which is clamped to 0. When
        // loadingDelay is 0, the range 0..0 forces no wait.
        val timeElapsed = currentTime - startTime
        delay((loadingDelay - timeElapsed).coerceIn(0L..loadingDelay))
    }

    fun onSortedClick() {
        view?.showSortedPopup(sortedOptionsFlow.value)
    }

    /**
     * Loading starts again from the first source, and the screen goes back to Loading.
     */
    fun reloadData() {
        loadPortals()
    }

    /**
     * The three steps run in order: store the accepted url, check the connection, then fetch the
     * authorization URLs. A failure in any of them shows PortalAccessError, and no navigation
     * happens.
     */
    fun acceptPortal(portal: PortalEntity) {
        flow {
            PortalsRepository.setAcceptedPortalUrl(portal.url)

            ConnectionCheckerRepository.check()

            emit(accountInteractor.fetchAuthorizationUrls())
        }
            .onStart {
                screenStateFlow.value = State.SudirUrlLoading
            }
            .onEach { model ->
                val authUri =
                    if (model.oAuth.enabled) Uri.parse(model.oAuth.loginURL)
                    else null

                // authUri is null when OAuth is disabled. The credentials screen then opens
                // without a login URL.
                screenStateFlow.value = State.Content
                router.show(Screens.LoginCredentialsScreen(true, authUri, portal))
            }
            .catch { e ->
                screenStateFlow.value = State.PortalAccessError()
                logError(this, e)
            }
            .launchIn(viewScope)
    }

    fun onAgreementClicked() {
        router.show(Screens.AgreementsScreen())
    }

    fun onInformationClicked() {
        router.show(Screens.SupportScreen())
    }

    /**
     * A link with another scheme is not handled as a sign-in link, so the normal portal list is
     * loaded instead.
     */
    override fun onOtherLinkScheme() {
        loadPortals()
    }
    override fun onLinkAuthFail() {
        screenStateFlow.value = State.SudirAuthFailed()
    }

    private fun checkUniversalEnterFeature() {
        // The feature toggle is read again on each bind. The view gets the result through the
        // collector in collectUniversalEnterEnabled.
        val isEnabled: Boolean = FeatureToggles.isEnabled(GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN)
        isUniversalEnterEnabled.value = isEnabled
    }

    private fun collectUniversalEnterEnabled() {
        isUniversalEnterEnabled
            .onEach { isEnabled ->
                view?.updateViewIfFirstScreen(isEnabled)
            }
            .catch { logError(this@LoginPortalPresenter, it) }
            .launchIn(viewScope)
    }

    private fun collectQueryFlow() {
        // Queries are trimmed and then debounced by 250 ms, so only a pause in typing starts a
        // search. For example, "ab " becomes "ab". flatMapLatest cancels a search that is still
        // running when a newer query arrives.
        queryFlow
            .map { it.trim() }
            .debounce(DEBOUNCE_SEARCH)
            .flatMapLatest { query ->
                flow {
                    // When a search fails, the error is logged and nothing is emitted, so the
                    // screen keeps its previous state for that query.
                    emit(query to portalsInteractor.searchPortals(query))
                }.catch { logError(this@LoginPortalPresenter, it) }
            }
            .onEach { (query, list) ->
                if (query.isNotBlank()) {
                    screenStateFlow.update { State.SearchPortal(query, list) }
                } else {
                    // An empty or blank query resets the search to the full sorted list.
                    skipSearch()
                }
            }
            .catch { logError(this@LoginPortalPresenter, it) }
            .launchIn(scope = dataScope)
    }

    fun search(query: String) {
        userProduceQuery(query)
    }

    fun skipSearch() {
        // The list shown is the sorted list as it is at this moment. A later change of sort order
        // does not update this SearchPortal state.
        screenStateFlow.update { State.SearchPortal("", sortedPortalsFlow.value) }
    }

    override fun bind(view: LoginPortalView) {
        super.bind(view)

        // The state collector starts first so that states set by the later steps are rendered.
        // checkUniversalEnterFeature runs last, after its collector is already listening.
        subscribeStates()
        subscribeLoadedPortals()
        subscribeSortedPortals()
        collectQueryFlow()
        collectUniversalEnterEnabled()
        checkUniversalEnterFeature()

    }
}
