/*
 * Shows the members of a group topic as adapter items, built live from the subscriptions flow and
 * enriched with staff records. bind first shows a loading row, then starts collecting
 * subscriptions, then asks the repository to refresh them from the server; the refresh's result is
 * not used directly, and the screen changes only when the flow emits. The last emitted list is
 * kept in members. A failed refresh therefore shows the error row only if nothing was shown yet,
 * and the add-member screen receives the current subscribers.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.members

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.AddMemberPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.ErrorItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.LoadingItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.MemberAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicMemberPresentationModel

/**
 * Members of a group topic (organizers, then admins, then by name); organizers and admins also get the
 * add-member row and may remove members.
 */
class TopicMembersPresenter(
    private val topic: String,
    private val thisUserTopicRole: ChatMemberRoleEntity,
) : BasePresenter<TopicMembersView>() {

    private val staffRepository = StaffForTopicRepository()
    /**
     * Latest list shown; empty until the first emission.
     */
    private var members: List<TopicMemberPresentationModel> = emptyList()

    override fun bind(view: TopicMembersView) {
        super.bind(view)
        // Placeholder until the flow's first emission replaces it.
        view.showMembers(listOf(LoadingItem))
        collectMembers()
        // The refresh runs apart from the collector; what it loads is not used here, and the list
        // changes only through the subscriptions flow.
        reloadData()
    }

    private fun collectMembers() {
        ChatSubscriptionRepository.getSubscriptionsFlow(topic)
            .map { subs ->
                val staffs = staffRepository.loadStaffs(subs.map { it.user.removePrefix("usr") })
                // Subscriber ids lose the "usr" prefix for the staff lookup, e.g. usr123 becomes
                // 123. Ids without a staff record are dropped from the map, so from() receives
                // only non-null staff.
                TopicMemberPresentationModel.from(subs, staffs.filterValues { it != null }.mapValues { it.value as StaffDbModel })
            }
            .onEach { list ->
                members = list
                // The view may be null after unbinding, and then the update is skipped.
                view?.showMembers(items(list))
            }
            .catch {
                // A failure ends this collection; the error row stays, and calling reloadData
                // afterwards does not restart the collector.
                logError(it)
                view?.showMembers(listOf(ErrorItem))
            }
            .launchIn(viewScope)
    }

    /**
     * Only MEMBER gets the plain list. Any other role gets the add-member row first, e.g. [add,
     * m1, m2].
     */
    private fun items(list: List<TopicMemberPresentationModel>): List<MemberAdapterItemPresentationModel> =
        if (thisUserTopicRole == ChatMemberRoleEntity.MEMBER) list else listOf(AddMemberPresentationModel(topic)) + list

    fun reloadData() {
        dataScope.launch {
            try {
                ChatSubscriptionRepository.loadSubscribers(topic)
            } catch (e: Exception) {
                logError(e)
                // Switches to the main dispatcher to touch the view. The error row replaces the
                // loading row only while no members were shown, so a failed refresh keeps an
                // existing list.
                withContext(mainDispatcher) { if (members.isEmpty()) view?.showMembers(listOf(ErrorItem)) }
            }
        }
    }

    fun openProfileScreen(profileId: String) {
        RouterHolder.router.show(Screens.ColleagueScreen(profileId))
    }

    /**
     * Passes the current members' user ids to the selection screen as an ArrayList.
     */
    fun onAddSubscriptionClick() {
        RouterHolder.router.show(
            Screens.AddMemberChatGroupSelectionScreen(topic = topic, subList = ArrayList(members.map { it.user }))
        )
    }

    /**
     * The removed member disappears only when the subscriptions flow emits without them. A failure
     * shows a generic error on the main dispatcher.
     */
    fun onDeleteSubscriptionClick(userChatId: String) {
        dataScope.launch {
            try {
                ChatSubscriptionRepository.deleteSubscription(topic, userChatId)
            } catch (e: Exception) {
                logError(e)
                withContext(mainDispatcher) { view?.showError() }
            }
        }
    }
}
