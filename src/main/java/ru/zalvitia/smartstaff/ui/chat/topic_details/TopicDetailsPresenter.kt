/*
 * Builds the topic details screen by combining four sources into one presentation model: the
 * topic, the user's own subscription, all subscriptions and the connection state. Every state
 * reaches the view through a single StateFlow. bind must run first. It starts the view collector
 * in viewScope and the data pipeline in dataScope, and the pipeline caches the latest topic and
 * own subscription that the menu and delete handlers read. One-shot dialogs are stored inside the
 * Success state until the view reports them shown, and the matching "Showed" method then clears
 * them.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatCommonRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic_details.TopicDetailsView.UiState
import ru.zalvitia.smartstaff.ui.chat.topic_details.dialog.TopicDetailsOverflowMenuProvider
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicDetailsPresentationModel

/**
 * Details of one topic: avatar, name, members or presence, notifications switch, and the overflow
 * menu (edit, profile, delete or leave).
 */
class TopicDetailsPresenter(private val topic: String) : BasePresenter<TopicDetailsView>() {

    /**
     * The interactor is used as a singleton object, not constructed per presenter.
     */
    private val topicInteractor = ChatTopicInteractor
    /**
     * Starts as Loading, becomes Success on the first combined emission, and becomes Error if the
     * pipeline throws. Dialog fields exist only inside Success, so dialogs can only be set once
     * data has loaded.
     */
    private val stateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Null until the first emission, so the menu and delete handlers return early before data
     * arrives.
     */
    private var topicEntity: TopicEntity? = null
    private var mySubscription: SubscriptionEntity? = null

    override fun bind(view: TopicDetailsView) {
        super.bind(view)
        // The view receives every state, starting with the initial Loading, from the moment it
        // binds.
        stateFlow.onEach { view.showUiState(it) }.launchIn(viewScope)
        // combine emits only after each of the four flows has emitted once. filterNotNull keeps
        // the screen in Loading until the own subscription exists. onStart(true) lets the screen
        // appear before the connection flow reports, treating the app as connected until then.
        combine(
            ChatTopicRepository.getTopicFlow(topic),
            ChatSubscriptionRepository.getMySubscriptionFlow(topic).filterNotNull(),
            ChatSubscriptionRepository.getSubscriptionsFlow(topic),
            ChatCommonRepository.isConnectedFlow.onStart { emit(true) },
        ) { topicEntity, mySub, subs, isConnected ->
            this.topicEntity = topicEntity
            // Both caches are written inside the combine block before the model is built, so the
            // handlers read values that match the state being shown.
            this.mySubscription = mySub
            TopicDetailsPresentationModel.from(topicEntity, mySub, subs, isConnected)
        }
            .onEach { info ->
                stateFlow.update { (it as? UiState.Success)?.copy(topicInfo = info) ?: UiState.Success(info) }
            }
            .catch {
                // catch ends the pipeline: after the Error state, no further topic updates arrive
                // until bind runs again.
                logError(it)
                stateFlow.value = UiState.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null))
            }
            .launchIn(dataScope)
    }

    /**
     * The switch reports whether notifications are on, while the interactor takes a mute flag, so
     * the value is negated: on=true sends mute=false. No state is set here, and failures are only
     * logged.
     */
    fun muteTopic(isNotificationsOn: Boolean) {
        dataScope.launch {
            try {
                topicInteractor.muteTopic(topic, !isNotificationsOn)
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    /**
     * Does nothing before data arrives. The user counts as owner only when the own subscription's
     * mode allows 'O'; a missing subscription counts as not owner.
     */
    fun onOverflowMenuItemClick() {
        val topicEntity = topicEntity ?: return
        val items = TopicDetailsOverflowMenuProvider.provide(
            isGroup = topicEntity.isGroup(),
            isOwner = mySubscription?.mode?.isAllowed('O') == true,
        )
        // In Loading or Error the state is returned unchanged, so the click is dropped.
        stateFlow.update { (it as? UiState.Success)?.copy(overflowMenuDialog = TopicDetailsView.OverflowMenuDialog(items)) ?: it }
    }

    /**
     * Called by the view after it shows the menu, so a later state emission does not show the menu
     * again.
     */
    fun overflowMenuShowed() {
        stateFlow.update { (it as? UiState.Success)?.copy(overflowMenuDialog = null) ?: it }
    }

    /**
     * Needs both the cached topic and the own subscription, and passes both inside the dialog
     * model.
     */
    fun onDeleteTopicClick() {
        val topicEntity = topicEntity ?: return
        val subscription = mySubscription ?: return
        stateFlow.update {
            (it as? UiState.Success)?.copy(
                deleteTopicConfirmationDialog = TopicDetailsView.DeleteTopicConfirmationDialog(topicEntity, subscription)
            ) ?: it
        }
    }

    /**
     * Clears the dialog once shown, so a later topic update does not show it again.
     */
    fun deleteTopicConfirmationDialogShowed() {
        stateFlow.update { (it as? UiState.Success)?.copy(deleteTopicConfirmationDialog = null) ?: it }
    }

    fun onEditTopicClick() {
        // Works before data loads; with no cached topic, the edit screen gets an empty fn.
        RouterHolder.router.show(Screens.GroupEditDetailsScreen(topic, topicEntity?.fn.orEmpty()))
    }

    /** Back to the tabs, whose chat list deletes the topic (the topic screen under the details goes too). */
    fun exitToTopics() = RouterHolder.router.navigateToKey(ScreenByKey(Screens.TABS_SCREEN_KEY))

    /**
     * Opens the profile by the topic id itself, flagged as a chat id.
     */
    fun openProfileScreen() {
        RouterHolder.router.show(Screens.ColleagueScreen(topic, isChatId = true))
    }
}
