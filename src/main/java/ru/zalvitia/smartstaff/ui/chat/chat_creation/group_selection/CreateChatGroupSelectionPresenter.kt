/*
 * Keeps the staff picked in an embedded colleagues list, capped at SELECTED_STAFF_LIMIT, and
 * passes their chat ids on in one of three ways: to the group details screen, back to the view as
 * a selection result, or into an existing topic. onStaffChecked replaces the whole selection, and
 * every later action reads that latest list. The loading flow is shared: addSubInTopic writes to
 * it, and collectLoading, started on each bind, mirrors it into the view's loading indicator.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection

import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.chat.ChatEmptyGuard
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

class CreateChatGroupSelectionPresenter : BasePresenter<CreateChatGroupSelectionView>() {
    companion object { private const val SELECTED_STAFF_LIMIT = 128 }

    private val router: AppRouter = RouterHolder.router
    private val chatSubscriptionInteractor = ChatEmptyGuard()
    /**
     * Set on the first bind, so later binds of the same presenter don't launch the embedded list
     * again.
     */
    private var isColleaguesFragmentOpen = false
    private val loading = MutableStateFlow(false)
    private var selectedStaffs: List<StaffItemPresentationModel> = listOf()

    private fun collectLoading() {
        loading.onEach {
            view?.setLoading(it)
        }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * Adds members, reloads subscribers, then navigates back only on success. On failure
     * onCompletion sees a non-null cause and skips goBack, and the catch handler shows the error.
     */
    fun addSubInTopic(topic: String) {
        flow {
            // topic members are addressed by their chat id with the "usr" prefix
            selectedStaffs.map { "usr" + it.chatId }.let {
                ChatSubscriptionRepository.addMembersToTopic(topic, it)
            }
            emit(Unit)
        }.onStart {
            loading.value = true
        }.onEach {
            ChatSubscriptionRepository.loadSubscribers(topic)
        }.onCompletion { cause ->
            loading.value = false
            if (cause == null) router.goBack()
        }.catchAndLog(this) {
            loading.value = false
            view?.showError()
        }.launchIn(viewScope)
    }

    fun exit() { router.goBack() }
    fun onStaffChecked(staffs: List<StaffItemPresentationModel>) {
        selectedStaffs = staffs
        // Adding stays possible only while fewer than 128 are picked; at 128 it becomes false.
        view?.setAdditionIsPossible(selectedStaffs.size < SELECTED_STAFF_LIMIT)
        view?.updateStaffLimit(selectedStaffs.size, SELECTED_STAFF_LIMIT)
        // toList gives the view a separate list from the one the presenter holds.
        view?.updateSelectedStaffs(selectedStaffs.toList())
    }
    fun openGroupCreationDetailsScreen() {
        router.replaceScreen(Screens.GroupCreationDetailsScreen(chatIds =
        selectedStaffs.map { it.chatId }, limit = SELECTED_STAFF_LIMIT))
    }
    fun setResultSelection() {
        // The view's signature requires an ArrayList, so the mapped ids are copied into one.
        view?.setResultSelection(ArrayList(
            selectedStaffs.map { it.chatId }))
    }

    override fun bind(view: CreateChatGroupSelectionView) {
        super.bind(view)
        if (!isColleaguesFragmentOpen) {
            isColleaguesFragmentOpen = true
            this.view?.launchEmbeddedColleaguesFragment(SELECTED_STAFF_LIMIT)
        }
        collectLoading()
    }
}
