/*
 * Presenter for a screen of push notification subscriptions. It loads the subscription settings
 * through PushNotificationsSubsRepository in dataScope and sends every screen state through the
 * replaying state flow, which the view renders once bind subscribes. A second, paged list is
 * driven by the view's paging listener: load types go through a channel into the paging source,
 * and the results are merged into currentList. Updated states are cached in lastUpdatedState,
 * which getTargets, onDialogNavigation and onSettingChanged read, so those calls need a loaded
 * state first. Edits reload the settings, while removals only drop the item from currentList.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import app.mvp.BasePresenter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsNetworkModel
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.interactors.settings.push.PushNotificationsPagingSource
import ru.zalvitia.smartstaff.repositories.EmployeeRepository
import ru.zalvitia.smartstaff.repositories.push_notifications.PushNotificationsSettingsRepository
import ru.zalvitia.smartstaff.repositories.push_notifications.PushNotificationsSubsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.IPushNotificationItem
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.PushNotificationItem
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model.PushNotificationLoadingItem
import app.navigation.RouterHolder
import kotlin.properties.Delegates

class PushNotificationSettingsSubsPresenter : BasePresenter<PushNotificationSettingsSubsView>() {

    /**
     * Paging source that subscribePagingChannel queries with pagingConfig for each load type
     * received from the channel.
     */
    val interactor = PushNotificationsPagingSource()

    /**
     * The latest state is replayed, so the first load, which starts in init, reaches a view that binds after it ends.
     */
    val state = MutableSharedFlow<PushNotificationSettingsSubsView.State>(replay = 1)
    /**
     * Reading this before any Updated state has been collected throws IllegalStateException,
     * because the delegate has no initial value.
     */
    internal var lastUpdatedState by Delegates.notNull<PushNotificationSettingsSubsView.State.Updated>()

    /**
     * A channel created without a capacity has no buffer, so each send suspends until the paging
     * collector receives the load type.
     */
    private val loadTypeChannel = Channel<LoadType>()
    /**
     * Holds only the paged list shown through UpdateList states. It is separate from the settings
     * carried by Updated states.
     */
    private var currentList: List<IPushNotificationItem> = emptyList()
    private val pagingConfig = PagingConfig(10, 10, 20)

    init {
        loadData()
    }

    // A week or a month maps to its code, anything else is parsed as a number of days
    internal fun getBirthdayDaysBefore(str: String) = when (str.uppercase(Locale.ROOT)) {
        "НЕДЕЛЯ" -> 4
        "МЕСЯЦ" -> 5
        else -> str.toIntOrNull() ?: 1
    }

    /**
     * Casts the first switcher of the cached state. It throws if no Updated state has arrived yet
     * or if that switcher is not a Section.
     */
    private val currentSettingsSection: PushNotificationSettingsNetworkModel.Section
        get() = lastUpdatedState.settingsSubs.switchers[0] as PushNotificationSettingsNetworkModel.Section

    fun getTargets(id: String): List<String> {
        val mappedList = mutableListOf<String>()
        // Searches the items of every section for the id. The !! throws if no item has that id or
        // if the item carries no subscription info.
        val info = lastUpdatedState.settingsSubs.sections.asSequence()
            .flatMap { section -> section.items }
            .firstOrNull { it.id == id }
            ?.subscriptionInfo!!

        // The flags are strings, so only the exact text "true" adds labels. For example, an HR
        // flag of "true" and a birthday flag of "True" give just the two HR labels.
        if (info.isHRChecked == "true") {
            mappedList.addAll(listOf("Отклонения", "Замещение"))
        }
        if (info.isBirthdayChecked == "true") {
            mappedList.addAll(listOf("ДР"))
        }
        return mappedList
    }

    private fun subscribePagingChannel() {
        // transformLatest cancels a page load that is still running when the next load type
        // arrives, so only the newest request keeps emitting results.
        loadTypeChannel.receiveAsFlow()
            .flowOn(Dispatchers.Main)
            .transformLatest { emitAll(interactor.loadData(pagingConfig, it, null)) }
            .onEach { result: LoadResult<PushNotificationItem> ->
                currentList = currentList.filter { it !is PushNotificationLoadingItem }
                // Each result first removes any loading placeholder. For example, [A, B, loading]
                // followed by a Page of [C, D] becomes [A, B, C, D].
                when (result) {
                    is LoadResult.Page -> {
                        currentList = currentList + result.data
                        state.emit(PushNotificationSettingsSubsView.State.UpdateList(currentList))
                    }

                    is LoadResult.Loaded -> {
                        // A Loaded result appends a single placeholder item after the cleaned
                        // list.
                        currentList = currentList + PushNotificationLoadingItem
                        state.emit(PushNotificationSettingsSubsView.State.UpdateList(currentList))
                    }

                    is LoadResult.Error -> {
                        // On Error the placeholder is removed from currentList, but no UpdateList
                        // is emitted, so the view keeps its previous list until the next result.
                        state.emit(
                            PushNotificationSettingsSubsView.State.Error(
                                AppError.ErrorFactory.fromThrowableOrDefault(
                                    result.throwable,
                                    null
                                )
                            )
                        )
                    }
                }
            }
            .catch { this@PushNotificationSettingsSubsPresenter.logError(it) }
            .launchIn(viewScope)
    }

    private fun subscribePagingFlow() {
        // With no bound view nothing is collected. Each load type from the listener waits in send
        // until subscribePagingChannel receives it.
        getView()
            ?.getPagingListener(pagingConfig)
            ?.onEach { loadTypeChannel.send(it) }
            ?.launchIn(viewScope)
    }

    private fun subscribeState() {
        state.filterNotNull()
            .onEach {
                // The cache is set before rendering, so view callbacks made during renderState
                // read the new state.
                if (it is PushNotificationSettingsSubsView.State.Updated)
                    lastUpdatedState = it
                getView()?.renderState(it)
            }
            .launchIn(viewScope)
    }

    /**
     * Emits Loading, then one Updated for each repository value. A failure is logged, shown as
     * Error, and ends this load.
     */
    fun loadData() {
        PushNotificationsSubsRepository.get()
            .onStart { state.emit(PushNotificationSettingsSubsView.State.Loading) }
            .onEach { state.emit(PushNotificationSettingsSubsView.State.Updated(it)) }
            .catch {
                this@PushNotificationSettingsSubsPresenter.logError(it)
                state.emit(
                    PushNotificationSettingsSubsView.State.Error(
                        AppError.ErrorFactory.fromThrowableOrDefault(
                            it,
                            null
                        )
                    )
                )
            }
            .launchIn(dataScope)
    }

    fun onColleagueNavigate(id: String) {
        RouterHolder.router.navigateTo(Screens.ColleagueScreen(id))
    }

    fun onDialogNavigation(id: String) {
        // Shows Loading while the employee is fetched, then re-emits the cached Updated state to
        // restore the content before the view opens the dialog with each mapped value. On a
        // failure, Error is emitted and no dialog opens.
        flow<EmployeeNetworkModel> { emit(EmployeeRepository.getEmployeeSuspend(id)) }
            .onStart { state.emit(PushNotificationSettingsSubsView.State.Loading) }
            .let { DialogNavigationMapFlow(it, this, id) }
            .onEach { state.emit(lastUpdatedState) }
            .catch {
                this@PushNotificationSettingsSubsPresenter.logError(it)
                state.emit(
                    PushNotificationSettingsSubsView.State.Error(
                        AppError.ErrorFactory.fromThrowableOrDefault(
                            it,
                            null
                        )
                    )
                )
            }
            .flowOn(Dispatchers.IO)
            .onEach { getView()?.openSubInfoDialog(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(dataScope)
    }

    fun onSettingChanged(value: Boolean) {
        dataScope.launch {
            // Toggles the first setting of the first switcher section. The change is collected in
            // viewScope from inside dataScope.
            PushNotificationsSettingsRepository.change(
                (currentSettingsSection.settings[0] as PushNotificationSettingsNetworkModel.Section.Setting).id,
                value
            )
                .onCompletion {
                    // onCompletion receives null after success or the failure's throwable, and the
                    // view shows either result. The catch below only logs the failure.
                    getView()?.showChangingResult(it)
                }
                .catch {
                    this@PushNotificationSettingsSubsPresenter.logError(it)
                }
                .launchIn(viewScope)
        }
    }

    fun onSubEdited(staffSub: StaffSubscriptionEntity) {
        flow { emit(PushNotificationsSubsRepository.editSubscription(staffSub)) }
            .flowOn(Dispatchers.IO)
            .onCompletion {
                // The settings are reloaded after success and failure alike, and the view gets the
                // completion cause to report the outcome.
                loadData()
                getView()?.showSavingResult(it)
            }
            .catch { this@PushNotificationSettingsSubsPresenter.logError(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(dataScope)
    }

    fun onSubRemoved(id: String) {
        // getTargets runs inside the flow, so an unknown id fails through onCompletion and catch
        // instead of throwing to the caller.
        flow { emit(PushNotificationsSubsRepository.removeSubscription(id, getTargets(id))) }
            .onEach {
                // After a successful removal only this item leaves currentList. No reload from the
                // repository happens.
                currentList = currentList.filter { (it as? PushNotificationItem)?.id != id }
                state.emit(PushNotificationSettingsSubsView.State.UpdateList(currentList))
            }
            .flowOn(Dispatchers.IO)
            .onCompletion { getView()?.showRemovingResult(it) }
            .catch { this@PushNotificationSettingsSubsPresenter.logError(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(dataScope)
    }
    override fun bind(view: PushNotificationSettingsSubsView) {
        super.bind(view)
        // Clears the paged list so a new binding starts from empty. The state subscription starts
        // first, so the replayed state reaches the view before paging begins.
        currentList = emptyList()
        subscribeState()
        subscribePagingFlow()
        subscribePagingChannel()
    }

}
