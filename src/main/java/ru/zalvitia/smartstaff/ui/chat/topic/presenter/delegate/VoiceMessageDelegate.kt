/*
 * Plays chat voice messages through one lazily built ExoPlayer and mirrors its state into the
 * topic UI state. playAndStopAudioMessage records the tapped message, builds the player and its
 * listener on first use, then starts, pauses or resumes playback from the message's audioState.
 * Each isPlaying change runs through the listener, which rewrites the message list so the current
 * message gets its new state and every other audio message returns to Initial. close releases the
 * player.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import java.io.IOException


import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioState
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.MessageAdapterItemPresentationModel

class VoiceMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
) : ITopicPresenterDelegate {

    /**
     * The message last sent to playAndStopAudioMessage, refreshed with its new audioState on each
     * UI update and cleared once playback ends.
     */
    var currentAudioMessagePresentationModel: AudioMessagePresentationModel? = null

    /**
     * Built on the first playAndStopAudioMessage call, so pause and close check isInitialized
     * first.
     */
    private lateinit var player: ExoPlayer

    private fun playerListener() {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Rewind to the start once playback has ended
                if (player.playbackState == Player.STATE_ENDED) {
                    try {
                        player.stop()
                    } catch (e: Exception) {
                        logError(e)
                    }
                    // Resetting the position to 0 makes getAudioState return Initial rather than
                    // Pausing for the finished message.
                    player.seekTo(0L)
                }

                updateUI(isPlaying)

                // Cleared only after updateUI, so the finished message is still rewritten before
                // the reference is dropped.
                if (player.playbackState == Player.STATE_ENDED) {
                    currentAudioMessagePresentationModel = null
                }
            }
        }
        player.addListener(listener)
    }

    fun playAndStopAudioMessage(
        model: AudioMessagePresentationModel,
        context: Context,
    ) {
        currentAudioMessagePresentationModel = model

        // The player keeps the context from the first call, and the listener is attached once.
        if (!::player.isInitialized) {
            player = ExoPlayer.Builder(context).build()
            playerListener()
        }

        // Playing pauses, Pausing resumes, and Initial loads the message's file and starts it.
        when (model.audioState) {
            AudioState.Initial -> initial(model)
            is AudioState.Playing -> player.playWhenReady = false
            is AudioState.Pausing -> player.playWhenReady = true
        }
    }

    fun pause() {
        if (!::player.isInitialized) return
        player.playWhenReady = false
    }

    private fun initial(
        audioMessagePresentationModel: AudioMessagePresentationModel,
    ) {
        // Stops any other message still playing before its media item is replaced.
        if (player.isPlaying) player.stop()

        val mediaItem = MediaItem.Builder().apply {
            // The file state must be Ready, or this cast throws.
            setUri((audioMessagePresentationModel.fileState as FileStateEntity.Ready).uri)
        }.build()

        player.setMediaItem(mediaItem)
        try {
            player.prepare()
            player.playWhenReady = true
        } catch (e: IOException) {
            logError(e)
        }
    }

    private fun updateUI(isPlaying: Boolean) {
        val model = currentAudioMessagePresentationModel ?: return
        uiStateFlow.updateIfSuccess { uiState ->
            uiState.copy(messageAdapterItems = newMessageAdapterItems(uiState, model, isPlaying))
        }
    }

    private fun newMessageAdapterItems(
        state: TopicView.UiState.Success,
        model: AudioMessagePresentationModel,
        isPlaying: Boolean,
    ): List<MessageAdapterItemPresentationModel> {
        return state.messageAdapterItems.map { item ->
            when {
                // Messages are matched by seq, not by identity.
                item is AudioMessagePresentationModel && item.seq == model.seq -> {
                    val audioState = getAudioState(isPlaying)
                    currentAudioMessagePresentationModel = item.copy(audioState = audioState)
                    item.copy(audioState = audioState)
                }
                // At most one audio message shows Playing or Pausing at a time.
                item is AudioMessagePresentationModel -> item.copy(audioState = AudioState.Initial)
                else -> item
            }
        }
    }

    private fun getAudioState(isPlaying: Boolean): AudioState {
        return when {
            isPlaying -> AudioState.Playing(player)
            // For example, pausing at 3000 ms gives Pausing, but a position of 0 gives Initial.
            player.currentPosition != 0L -> AudioState.Pausing(player)
            else -> AudioState.Initial
        }
    }

    fun close() {
        if (!::player.isInitialized) return
        if (player.isPlaying) player.stop()
        player.release()
    }
}
