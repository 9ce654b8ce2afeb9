/*
 * Declares the contract between the topic chat screen and its presenter, as methods the view
 * calls. It covers binding to a PresenterView, lifecycle and Bundle state, window insets, loading
 * message pages, and sending text, files, images and voice messages. It also covers actions on
 * messages picked by their sequence numbers, plus menu, dialog, mention, profile and audio player
 * callbacks. The interface adds no state of its own; any order of calls is left to
 * implementations.
 */
package ru.zalvitia.smartstaff.ui.chat.topic

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.WindowInsets
import app.mvp.Presenter
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.interactors.chat.models.MessageCoordsEntity
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

/**
 * The type parameter is TopicView, while getView and requireView return the wider PresenterView
 * type.
 */
interface ITopicPresenter : Presenter<TopicView> {

    fun getView(): PresenterView

    fun requireView(): PresenterView

    /**
     * Связать [Presenter] с [PresenterView]
     */
    fun bind(requireView: PresenterView)

    fun unbind()

    /**
     * Redeclaring an inherited member as an abstract override in an interface makes it abstract
     * again, so each implementation must supply these five methods.
     */
    override fun destroyPresenter()

    override fun removePresenter(key: String)

    override fun savePresenter(key: String)

    override fun saveState(bundle: Bundle)

    override fun restoreState(bundle: Bundle)

    fun recalculateInsets()

    fun onInsetsChanged(insets: WindowInsets)

    /**
     * Загрузить новую страницу сообщений
     */
    fun loadNextPage(forceIfError: Boolean = false)

    fun sendMessage(rawMessage: String)

    fun sendFiles(uris: List<Uri>)

    fun sendImages(uris: List<Uri>)

    fun onTextChanged(input: String, start: Int, count: Int, after: Int)

    fun reloadData()

    /**
     * Выйти из диалога.
     */
    fun exit()

    fun eventShowed()

    /**
     * Messages are identified by an Int sequence number here and in every per-message callback
     * below.
     */
    fun onMessageCopyClick(messageSeq: Int, shouldShowNotification: Boolean)

    fun onMessageClick(messageSeq: Int)

    fun onMessageReplyClick(messageSeq: Int)

    fun onCloseReplyView()

    /**
     * Действие с сообщением
     *
     * @param messageSeqList список sequence сообщений, с которыми совершается данное действие
     */
    fun onMessageForwardClick(
        messageSeqList: List<Int>,
        factory: (List<MessageCoordsEntity>) -> Screen
    )

    /**
     * Действие с сообщением
     *
     * @param seqList список sequence сообщений, с которыми совершается данное действие
     */
    fun onDeleteMessagesClick(seqList: List<Int>)

    fun deleteMessages(messageSeqList: List<Int>)

    fun onOverflowMenuItemClick()

    fun onToolbarContentClick(toolbarPreview: ToolbarPreviewPresentationModel)

    fun onDeleteTopicClick()

    /**
     * Takes the current text, the chosen mention group and the last edited position rather than
     * reading them from the view.
     */
    fun insertMention(initialText: String, mention: MentionGroupPresentationModel, lastChangedPosition: Int)

    fun messageCopiedToClipboard()

    fun pinTopic(isPin: Boolean)

    /**
     * Открыть экран профиля заданного работника
     */
    fun openProfileScreen(staffId: String)

    fun openMention(staffId: String)

    fun fileOpened()

    /**
     * Записать голосовое сообщение
     */
    fun recordVoiceMessage(context: Context)

    /**
     * Остановить запись голосового сообщения
     */
    fun stopRecordVoiceMessage(context: Context)

    /**
     * Удалить записанное голосовое сообщение
     */
    fun deleteRecordVoiceMessage()

    /**
     * Проиграть\остановить голосовое сообщение
     */
    fun playAndStopAudioMessage(model: AudioMessagePresentationModel, context: Context)

    /**
     * Приостановить воспроизведение голосового сообщения
     */
    fun pausePlayer()

    fun closePlayer()

    fun playOrPauseVoiceMessage()

    /**
     * These Showed callbacks report back to the presenter once the view has displayed a dialog or
     * menu.
     */
    fun deleteMessagesDialogShowed()

    fun deleteTopicConfirmationDialogShowed()

    fun onMessageMenuShowed()

    fun overflowMenuShowed()

    fun muteTopic(isMute: Boolean)

    /**
     * Открыть файл, который пользователь выбрал
     */
    fun openFile(messageSeq: Int)

    fun onMessageRetrySending(messageSeq: Int)

    fun onMessageCancelSending(messageSeq: Int)

    fun retry()

    fun showDeleteMessageConfirmationDialog(messageSeq: Int)

    fun onAboutTopicMenuItemClick()

    fun onProfileMenuItemClick()

    fun onAttachButtonClick()

    /**
     * Takes no arguments, so the content it sends must come from state the implementation keeps.
     */
    fun sendVoiceMessage()

}
