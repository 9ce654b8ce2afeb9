/*
 * Sends text, file and image messages from the topic screen: each function passes the content to
 * the presenter and scrolls the message list to position 0. The file and image paths then fire the
 * send button's click listener.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.net.Uri

import ru.zalvitia.smartstaff.databinding.FragmentTopicBinding

import ru.zalvitia.smartstaff.ui.chat.topic.ITopicPresenter

object SendMessageDelegate {

    fun sendFilesMessage(uris: List<Uri>, binding: FragmentTopicBinding, presenter: ITopicPresenter) {
        presenter.sendFiles(uris)

        val recyclerView = binding.messagesRecyclerView
        recyclerView.scrollToPosition(0)

        binding.bottomTools.bottomToolsMessage.sendButton.callOnClick()
    }

    fun sendImageMessages(uris: List<Uri>, binding: FragmentTopicBinding, presenter: ITopicPresenter) {
        presenter.sendImages(uris)

        val recyclerView = binding.messagesRecyclerView
        recyclerView.scrollToPosition(0)

        binding.bottomTools.bottomToolsMessage.sendButton.callOnClick()
    }

    /**
     * Reads and trims the input before clearing it, so the presenter receives the trimmed text
     * even though the field is already empty.
     */
    fun sendTextMessage(binding: FragmentTopicBinding, presenter: ITopicPresenter) = with(binding.bottomTools.bottomToolsMessage.messageEditText) {
        val text = this.text.toString().trim()

        setText(null)

        val recyclerView = binding.messagesRecyclerView
        recyclerView.scrollToPosition(0)

        presenter.sendMessage(text)
    }

}
