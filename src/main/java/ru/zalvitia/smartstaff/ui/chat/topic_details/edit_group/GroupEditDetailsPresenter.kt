/*
 * Shows and saves a group topic's title and avatar. Binding the view launches collectors in
 * viewScope that push the settings list and loading flag to the view, and loads the stored avatar.
 * A bitmap returned from the image screen replaces the settings row. updateGroup checks the title,
 * saves title and avatar through updateTopicDataInternal, and leaves the screen on success.
 * avatarImage and topicTitle are shared by the loaders, the result listener and the save.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.edit_group

import kotlinx.coroutines.flow.MutableStateFlow
import android.graphics.Bitmap
import android.os.Bundle


import app.mvp.BasePresenter

import app.navigation.RouterHolder

import com.github.terrakok.cicerone.ResultListenerHandler
import com.github.terrakok.cicerone.ResultListener

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.chat.ChatGroupInteractor
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicInteractor
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.updateTopicDataInternal
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.GroupLoading
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.SettingsGroupItem
import ru.zalvitia.smartstaff.ui.chat.common.util.BitmapUtils

class GroupEditDetailsPresenter(
    private val topic: String,
    private val title: String,
) : BasePresenter<GroupEditDetailsView>() {
    /**
     * Stays null until the stored avatar loads or the user picks one; updateGroup sends it as the
     * photo.
     */
    private var avatarImage: Bitmap? = null
    private var resultHandler: ResultListenerHandler? = null
    /**
     * Starts as the constructor title and changes with each updateTopicTitle call; the list only
     * shows it when submitSetting or an avatar result rebuilds the row.
     */
    private var topicTitle: String = title

    /**
     * Holds a settings row and a loading placeholder until the first submitSetting replaces the
     * whole list with a single settings item.
     */
    private val staffFlow = MutableStateFlow(
        listOf<IGroupCreationModel>(
            SettingsGroupItem(),
            GroupLoading
        )
    )
    private val loading = MutableStateFlow(false)

    private val chatGroupInteractor: ChatGroupInteractor = ChatGroupInteractor()
    private val topicInteractor = ChatTopicInteractor
    private val staffRepository = StaffForTopicRepository()

    private fun collectGroupFlow() = staffFlow
        .onEach {
            view?.submitStaffs(it)
        }.launchIn(viewScope)

    private fun collectLoading() =
        loading
            .onEach {
                view?.setLoading(it)
            }.catchAndLog(this)
            .launchIn(viewScope)

    private fun getAvatarTopic() =
        flow {
            val topicData = topicInteractor.getTopicPreview(topic, staffRepository)
            emit(topicData)
        }
            .onEach {
                // A locally picked avatar takes precedence over the stored one
                if (avatarImage != null) return@onEach
                // Runs only when no avatar was picked first, and drops the GroupLoading
                // placeholder.
                submitSetting(
                    avatarData = BitmapUtils.createBitmapFromBase64(
                        it.topicEntity?.avatarData
                    )
                )
            }.catchAndLog(this)
            .launchIn(viewScope)

    fun submitSetting(
        avatarData: Bitmap? = null,
    ) {
        // A null avatarData clears any earlier avatar, so a later save sends no photo.
        avatarImage = avatarData
        staffFlow.value = listOf(SettingsGroupItem(topicTitle, avatarData))
    }

    fun exit() {
        RouterHolder.router.exit()
    }

    fun openImageScreen(args: Bundle) {
        // Kept so destroyPresenter can dispose the listener when the presenter is destroyed.
        resultHandler =
            RouterHolder.router.setResultListener(AVATAR_RESULT_KEY, object : ResultListener {
                override fun onResult(bmp: Any) {
                    // Results that are not a Bitmap are ignored.
                    val newBmp = bmp as? Bitmap
                    if (newBmp != null) {
                        avatarImage = newBmp
                        // Index 0 always exists, because every list set on staffFlow holds at
                        // least one item; only the settings row is swapped.
                        staffFlow.value = staffFlow.value.toMutableList().apply {
                            removeAt(0)
                            add(0, SettingsGroupItem(topicTitle, newBmp))
                        }
                    }
                }
            })
        RouterHolder.router.navigateTo(
            Screens.ImageViewScreen(args, AVATAR_RESULT_KEY, true)
        )

    }

    fun updateGroup() {
        // A title such as "   " counts as blank, so the view is warned and no request is made.
        if (topicTitle.isBlank()) {
            view?.titleEmpty()
            return
        }
        // Shows loading at once, before the flow starts and sets the loading state as well.
        view?.setLoading(true)
        flow {
            updateTopicDataInternal(
                topic = topic,
                topicName = topicTitle,
                photo = avatarImage,
                photoType = if (avatarImage != null) "jpeg" else null
            )
            emit(Unit)

        }.onStart {
            loading.value = true
        }.onEach {
            // Leaves the screen only after the update returns without throwing.
            RouterHolder.router.exit()
        }.onCompletion {
            loading.value = false
        }.catchAndLog(this) { _ ->
            view?.showError()
            loading.value = false
        }.launchIn(viewScope)
    }

    fun updateTopicTitle(title: String) {
        this.topicTitle = title
    }

    /**
     * Each bind launches these three coroutines in viewScope.
     */
    override fun bind(view: GroupEditDetailsView) {
        super.bind(view)
        collectGroupFlow()
        collectLoading()
        getAvatarTopic()
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        // Stops the avatar listener so later results don't reach this destroyed presenter.
        resultHandler?.dispose()
    }

    companion object {
        /**
         * The same key registers the listener and is passed to the image screen, so the result
         * comes back here.
         */
        const val AVATAR_RESULT_KEY = "avatar"
    }
}
