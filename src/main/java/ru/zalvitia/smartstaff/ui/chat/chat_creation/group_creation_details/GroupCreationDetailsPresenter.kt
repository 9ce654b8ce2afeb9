package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details

import kotlinx.coroutines.Dispatchers
import android.graphics.Bitmap
import android.os.Bundle


import app.mvp.BasePresenter

import results.ResultHandler
import results.ResultListener

import java.util.Date

import kotlin.math.min

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.interactors.EmptyInteractorF
import ru.zalvitia.smartstaff.interactors.chat.ChatGroupInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.repositories.StaffsByIdRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.GroupLoading
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.SettingsGroupItem
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.StaffGroupItem
import ru.zalvitia.smartstaff.ui.chat.common.ChatAppError
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

import app.navigation.RouterHolder

class GroupCreationDetailsPresenter(
    private val staffLimit: Int,
) : BasePresenter<GroupCreationDetailsView>() {
    companion object {
        const val AVATAR_RESULT_KEY = "avatar"
        const val PAGE_SIZE = 20
    }

    private var resultHandler: ResultHandler? = null
    private var avatarImage: Bitmap? = null

    private var nameCounter = 0

    private val colleaguesChatIdsFlow = MutableStateFlow<List<String>>(listOf())
    private val employeeInteractor = EmptyInteractorF()
    private val staffForTopicRepository = StaffForTopicRepository()
    private val topicInteractor = ChatTopicInteractor.instance
    private val router = RouterHolder.router

    /**
     * The settings item is kept at index 0; the loading placeholder stays until the first page of
     * colleagues replaces it.
     */
    private val staffFlow = MutableStateFlow<List<IGroupCreationModel>>(
        listOf(
            SettingsGroupItem(), GroupLoading
        )
    )

    private val chatGroupInteractor = ChatGroupInteractor()

    private var topicTitle: String = ""

    private fun collectColleaguesIds() {
        colleaguesChatIdsFlow
            .onEach {
                view?.updateStaffLimit(colleaguesChatIdsFlow.value.size, staffLimit)
            }
            .catch { e -> logError(this@GroupCreationDetailsPresenter, e) }
            .launchIn(viewScope)
    }


    private fun collectGroupFlow() {
        staffFlow.onEach {
            view?.submitStaffs(it)
            view?.updateStaffLimit(colleaguesChatIdsFlow.value.size, staffLimit)
        }.launchIn(viewScope)
    }

    private fun nextUniqueString(): String {
        // Уникальная строка из времени и 16-битного счётчика в системе счисления 32
        nameCounter++
        return ((Date().time - 1414213562373L shl 16) + (nameCounter and 0xffff)).toString(32)
    }

    private fun openTopic(topic: String, isChannel: Boolean) {
        flow {
            emit(
                chatGroupInteractor
                    .createGroup(topic, topicTitle, colleaguesChatIdsFlow.value, isChannel, avatarImage)
            )
        }.filterNotNull()
            .flatMapLatest { ChatTopicRepository.loadTopic(it) }
            .filterNotNull()
            .map {
                topicInteractor.getTopicPreview(it.topic,staffForTopicRepository)
            }
            .map {
                Pair(it, ToolbarPreviewPresentationModel.from(it))
            }
            .flowOn(Dispatchers.IO)
            .onEach {
                router.show(Screens.TopicScreen(it.first.topic, it.second))
            }
            .catch { e ->
                val appError = ChatAppError.findAppError(e)
                view?.showErrorSnackbar(appError)
                logError(this@GroupCreationDetailsPresenter, e)
            }
            .launchIn(viewScope)
    }

    fun createGroup() {
        // A blank title stops creation before any request is made.
        if (topicTitle.isBlank()) {
            view?.titleEmpty()
            return
        }

        openTopic(nextUniqueString(), false)
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        // Releases the avatar result listener registered in openImageScreen.
        resultHandler?.dispose()
    }

    fun exit() {
        router.goBack()
    }

    /**
     * @param numberOfRequiredPage Страница
     * @param offset Смещение, позволяющее начать не с 0
     * @return пачка сотрудников
     */
    suspend fun loadColleaguesPortion(
        numberOfRequiredPage: Int,
        offset: Int,
    ): List<StaffGroupItem> {
        // Example: page 1, offset 0 gives ids 0 until 20; page 2, offset 5 gives ids 5 until 45,
        // clamped to the list size.
        val to = numberOfRequiredPage * PAGE_SIZE + offset
        // An offset past the end yields an empty list instead of an IndexOutOfBoundsException from
        // subList.
        val pageLoadChatId = colleaguesChatIdsFlow.value.takeIf { it.size >= offset }?.subList(
            offset, min(colleaguesChatIdsFlow.value.size, to)
        ) ?: emptyList()
        if (pageLoadChatId.isEmpty()) {
            return emptyList()
        }
        val staffRepository = StaffsByIdRepository

        return staffRepository.loadColleaguesByChatIds(pageLoadChatId).map { StaffGroupItem.from(it) }
    }

    fun onAddMemberClick() {
        router.show(
            Screens.AddMemberChatGroupSelectionScreen(
                null,
                null,
                true,
                staffFlow.replayFirstOrNull()
                    ?.filterIsInstance<StaffGroupItem>()
                    ?.map { StaffItemPresentationModel.from(it) }
                    ?.let { ArrayList(it) } ?: arrayListOf()
            )
        )
    }

    fun openImageScreen(args: Bundle) {
        resultHandler = router.setResultListener(AVATAR_RESULT_KEY, object : ResultListener {
            override fun onResult(bmp: Any) {
                (bmp as? Bitmap)?.also {
                    avatarImage = it
                    staffFlow.value = staffFlow.value.toMutableList().apply {
                        // Index 0 always holds the settings item, so it is swapped for one
                        // carrying the current title and the new avatar.
                        removeAt(0)
                        add(
                            0,
                            SettingsGroupItem(
                                name = topicTitle,
                                avatar = it,
                            )
                        )
                    }
                }
            }
        })
        router.show(Screens.ImageViewScreen(args,AVATAR_RESULT_KEY,true))
    }

    fun removeColleague(staff: IGroupCreationModel) {
        (staff as? StaffGroupItem)?.also {
            // The chat id is dropped so the member is excluded from the created group and the
            // limit count.
            colleaguesChatIdsFlow.value -= it.chatId
        }
        staffFlow.value -= staff
    }

    fun submitSelectedColleaguesChatIds(
        ids: List<String>
    ) {
        // Ids are set first so the limit counter updates; all ids go to createGroup even if only
        // the first page is shown.
        colleaguesChatIdsFlow.value = ids
        dataScope.launch {
            staffFlow.value = mutableListOf<IGroupCreationModel>()
                .apply {
                    add(
                        SettingsGroupItem(
                            name = topicTitle,
                            avatar = avatarImage,
                        )
                    )
                    // Only the first page (up to 20 items) is loaded into the list.
                    addAll(loadColleaguesPortion(1, 0))
                }
        }
    }

    fun updateTopicTitle(title: String) {
        topicTitle = title
    }

    override fun bind(view: GroupCreationDetailsView) {
        super.bind(view)
        collectColleaguesIds()
        collectGroupFlow()
    }
}
