/*
 * Switches the chat input bar between text entry and a voice-message panel according to a
 * VoiceMessageState, and keeps that panel updated while recording or playing.
 * setupVoiceMessageView is the only entry point. Recording starts a timer flow that ticks once a
 * second, and playback starts a progress flow that ticks every 125 ms; both are launched in
 * viewScope. Each loop checks its flag, isRecordTime or isAudioProgress, on every pass, so
 * clearing the flag ends the flow at the next tick. On every play or pause the waveform's drag
 * listener is rebound to the current player.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate

import android.os.SystemClock
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.extensions.formatDuration
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView.VoiceMessageState
import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformOnProgressChanged
import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformView
import app.binding.ChatInputBinding

class InputVoiceMessageDelegate constructor(
    private val viewScope: CoroutineScope,
    private val binding: ChatInputBinding
) {
    /**
     * Holds the running timer collection; recordTimeCollect replaces it and cancelRecord cancels
     * it.
     */
    private var recordTimeJob: Job? = null
    private var audioProgressJob: Job? = null
    /**
     * These flags are read by the polling loops on each iteration, so setting one to false stops
     * its loop.
     */
    private var isAudioProgress = false
    private var isRecordTime = false

    fun setupVoiceMessageView(voiceMessageState: VoiceMessageState?) {
        // A null state skips this block and reaches the else branch, which restores text input.
        if (voiceMessageState != null) {
            binding.apply {
                messageEditText.gone()
                attachButton.gone()
                bottomToolsVoiceMessage.root.visible()
            }
        }
        // The else branch handles null and any state not listed, and tears down both loops.
        when (voiceMessageState) {
            is VoiceMessageState.StartRecording -> {
                recording(voiceMessageState.startHTime)
                binding.voiceMessageButton.gone()
            }

            is VoiceMessageState.StopRecording -> {
                binding.bottomToolsVoiceMessage.apply {
                    // Stops the recording timer first, then shows the recorded clip's length and
                    // waveform with a play icon.
                    cancelRecord()
                    durationTextView.text = formatDuration(voiceMessageState.duration)
                    waveform.setSampleFrom(voiceMessageState.preview)
                    waveformBlock.visible()
                    stopVoiceMessageButton.gone()
                    timeVoiceMessageImageView.gone()
                    timeVoiceMessageTextView.gone()
                    actionImageView.visible()
                    actionImageView.setImageResource(R.drawable.ic_24_play_2)
                }
            }

            is VoiceMessageState.PlayRecord -> {
                binding.bottomToolsVoiceMessage.actionImageView.setImageResource(R.drawable.ic_24_pause)
                // updateIfEmptyLayout below sets the duration and waveform only when the waveform
                // has no sample yet.
                audioProgressCollect(voiceMessageState.player)
                progressChange(voiceMessageState.player)
                updateIfEmptyLayout(
                    voiceMessageState.duration,
                    voiceMessageState.preview,
                    voiceMessageState.player
                )
            }

            is VoiceMessageState.PauseRecord -> {
                binding.bottomToolsVoiceMessage.apply {
                    // Clearing the flag lets the progress loop exit on its next pass; the job
                    // itself is not cancelled here.
                    isAudioProgress = false
                    // With isReset, the shown progress and time go back to zero.
                    if (voiceMessageState.isReset) {
                        waveform.setProgress(0f)
                        durationTextView.text = formatDuration(0L)
                    }
                    actionImageView.setImageResource(R.drawable.ic_24_play_2)
                    progressChange(voiceMessageState.player)
                    updateIfEmptyLayout(
                        voiceMessageState.duration,
                        voiceMessageState.preview,
                        voiceMessageState.player
                    )
                }
            }

            else -> {
                binding.apply {
                    cancelRecord()
                    cancelAudioProgress()
                    bottomToolsVoiceMessage.actionImageView.gone()
                    bottomToolsVoiceMessage.waveform.setProgress(0f)
                    messageEditText.visible()
                    attachButton.visible()
                    bottomToolsVoiceMessage.root.gone()
                    voiceMessageButton.visible()
                }
            }
        }
    }

    private fun progressChange(player: Player?) {
        binding.bottomToolsVoiceMessage.apply {
            waveform.onProgressChanged = object : WaveformOnProgressChanged {
                override fun onProgressChanged(
                    waveformView: WaveformView,
                    progress: Float,
                    fromUser: Boolean,
                    isActionUp: Boolean
                ) {
                    // Progress changes that do not come from the user are ignored.
                    if (fromUser) {
                        // The play/pause button is disabled while the finger is down and enabled
                        // again on release.
                        actionImageView.isEnabled = isActionUp
                        if (isActionUp) {
                            // progress is a percentage from 0 to 100. The duration is first split
                            // into hundredths and the fraction of progress is dropped. Example:
                            // 60000 ms at 42.7 gives 600 × 42 = 25200 ms.
                            val seekToPosition: Long? = player?.duration?.let {
                                (it / 100L) * progress.toLong()
                            }
                            seekToPosition?.also {
                                player?.seekTo(it)
                            }
                            // Playback resumes after every release, even if it was paused before
                            // the drag.
                            player?.play()
                        } else {
                            player?.pause()
                            // While dragging, the label shows the target time, e.g. 60000 × 42 /
                            // 100 = 25200 ms.
                            player?.duration?.let { duration ->
                                durationTextView.text =
                                    formatDuration((duration * progress.toLong()) / 100)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun recording(startHTime: Long) {
        binding.apply {
            bottomToolsVoiceMessage.apply {
                waveformBlock.gone()
                stopVoiceMessageButton.visible()
                timeVoiceMessageImageView.visible()
                timeVoiceMessageTextView.visible()
            }
            // The timer starts within this call, so the elapsed-time label begins updating right
            // away.
            recordTimeCollect(startHTime)
        }
    }

    private fun audioProgressCollect(player: Player?) {
        // The previous collection is cancelled so only one loop writes to the waveform.
        audioProgressJob?.cancel()
        isAudioProgress = true
        audioProgressJob = audioProgress(player)
            .onEach { (progress, time) ->
                binding.bottomToolsVoiceMessage.apply {
                    waveform.setProgress(progress.toFloat())
                    durationTextView.text = formatDuration(time)
                }
            }
            .launchIn(viewScope)
    }

    private fun recordTimeCollect(startHTime: Long) {
        recordTimeJob?.cancel()
        isRecordTime = true
        recordTimeJob = recordTime(startHTime)
            .onEach { time ->
                binding.bottomToolsVoiceMessage.timeVoiceMessageTextView.text = time
            }
            .launchIn(viewScope)
    }

    private fun cancelAudioProgress() {
        audioProgressJob?.cancel()
        isAudioProgress = false
    }

    private fun cancelRecord() {
        recordTimeJob?.cancel()
        isRecordTime = false
    }

    private fun updateIfEmptyLayout(duration: Long, preview: List<Int>, player: Player?) {
        binding.bottomToolsVoiceMessage.apply {
            // Only fill the waveform when it has no sample yet
            if (waveform.getSample()?.isNotEmpty() != true) {
                durationTextView.text = formatDuration(duration)
                waveform.setSampleFrom(preview)
                // Sets progress from the player's current position; a null player gives 0.
                waveform.setProgress(player.getPlayerData().first.toFloat())
            }
        }
    }

    private fun audioProgress(player: Player?): Flow<Pair<Int, Long>> =
        flow {
            while (true) {
                // The loop exits once the flag is cleared, which completes the flow.
                if (!isAudioProgress) {
                    break
                }
                // Emits a pair of percent played and position in milliseconds.
                emit(player.getPlayerData())
                delay(125L)
            }
        }.catchAndLog(this, null).flowOn(Dispatchers.Main)

    private fun recordTime(startHTime: Long): Flow<String> = flow {
        while (true) {
            if (!isRecordTime) {
                break
            }
            // Elapsed time is measured on SystemClock.uptimeMillis, so startHTime must come from
            // that same clock. Example: a start of 10000 and a current value of 73500 give 63500
            // ms.
            emit(formatDuration(SystemClock.uptimeMillis() - startHTime))
            delay(1000L)
        }
    }.catchAndLog(this, null).flowOn(Dispatchers.Main)

    private fun Player?.getPlayerData(): Pair<Int, Long> = this?.let { player ->
        val progress = ((player.currentPosition.toFloat() / player.duration) * 100).toInt()
        Pair(progress, player.currentPosition)
    } ?: (0 to 0L)
}
