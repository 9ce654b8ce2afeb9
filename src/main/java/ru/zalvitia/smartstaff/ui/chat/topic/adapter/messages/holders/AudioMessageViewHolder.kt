/*
 * Renders an audio chat message as a waveform, a remaining-time label and one action button whose
 * icon and click action follow the message's file state. When the file is ready, the model's audio
 * state drives playback UI. Playing starts a coroutine that polls the ExoPlayer every 100 ms and
 * moves the waveform and label. Pausing shows a one-off snapshot, and Initial cancels polling. The
 * shared job field holds that polling coroutine, and full binds and flagged partial payloads both
 * end in updateAudioLayout.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.selection.SelectionTracker
import ru.zalvitia.smartstaff.databinding.AudioLayoutBinding
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.extensions.formatDuration
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioMessagePresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models.AudioState
import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformOnProgressChanged
import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformView

/**
 * Constructor values marked override implement members declared by BaseMessageViewHolder, and
 * onAudioClick receives the bound model when the action button is tapped in the ready state.
 */
class AudioMessageViewHolder(
    view: View,
    override val isGroupTopic: Boolean,
    override val selectionTracker: SelectionTracker<Long>,
    override val onAvatarClick: (String, View) -> Unit,
    override val onMessageClick: (Int, View) -> Unit,
    override val isInSelectionModeFlow: StateFlow<Boolean>,
    override val viewLifecycleScope: CoroutineScope,
    private val onAudioClick: (AudioMessagePresentationModel) -> Unit
) : BaseMessageViewHolder<AudioMessagePresentationModel, AudioMessagePresentationModel.AudioMessageChangePayload>(view) {
    /**
     * Binds the nested audio_layout inside the message view rather than the whole item view.
     */
    private val audioLayout = AudioLayoutBinding.bind(view.findViewById(R.id.audio_layout))
    /**
     * The single progress-polling coroutine, cancelled in initial() and before every new
     * collection so one holder never drives two loops.
     */
    private var job: Job? = null

    /**
     * The loop re-reads the bound model on each tick, so polling ends by itself once that model's
     * audioState is no longer Playing. Errors are caught and logged, and the player is read on the
     * main thread.
     */
    private fun audioProgress(player: ExoPlayer?): Flow<Pair<Int, Long>> {
        return flow {
            while (model?.audioState is AudioState.Playing) {
                emit(getPlayerData(player))
                delay(100)
            }
        }
            .catchAndLog(this, null)
            .flowOn(Dispatchers.Main)
    }

    /**
     * Each pair holds a 0–100 percent for the waveform and the position in ms. With duration 30000
     * and position 12000 the label shows 18000 ms remaining. The job lives in viewLifecycleScope,
     * not in the holder.
     */
    private fun audioProgressCollect(player: ExoPlayer) {
        job?.cancel()
        job = audioProgress(player).onEach {
            audioLayout.waveform.setProgress(it.first.toFloat())
            audioLayout.durationTextView.text =
                formatDuration(player.duration - it.second)
        }.launchIn(viewLifecycleScope)
    }

    /**
     * Reacts only to user drags. While the finger is down, playback is paused, the button is
     * disabled and the label previews remaining time. On release the player seeks and resumes.
     */
    private fun changedWaveform(player: ExoPlayer) {
        audioLayout.waveform.setOnProgressChanged(object : WaveformOnProgressChanged {
            override fun onProgressChanged(
                waveformView: WaveformView,
                progress: Float,
                fromUser: Boolean,
                isActionUp: Boolean
            ) {
                if (fromUser) {
                    audioLayout.actionButtonLayout.isEnabled = isActionUp
                    if (isActionUp) {
                        // The percent is truncated and duration is divided first. For duration
                        // 30050 and progress 40.7 the seek is 30050/100=300, times 40, giving
                        // 12000 ms.
                        player.seekTo(player.duration / 100 * progress.toLong())
                        player.playWhenReady = true
                    } else {
                        player.playWhenReady = false
                        // For duration 30000 and progress 40 the preview is (100-40)*30000/100 =
                        // 18000 ms.
                        audioLayout.durationTextView.text =
                            formatDuration((100 - progress.toLong()) * player.duration / 100)
                    }
                }

            }
        })
    }

    /**
     * Yields the playback percent and the position. Position 12000 of 30000 gives (40, 12000), and
     * a null player gives (0, 0).
     */
    private fun getPlayerData(player: ExoPlayer?): Pair<Int, Long> {
        return player?.let { Pair(
            (it.currentPosition.toFloat() / it.duration * 100).toInt(),
            it.currentPosition
        ) } ?: Pair(0, 0L)

    }

    /**
     * Outgoing audio gets a blue-tinted button background, and other messages get a neutral one.
     */
    private fun getColorButtonsBg(viewType: MessagesAdapter.ComplexViewType) = if (viewType == MessagesAdapter.ComplexViewType.AUDIO_MESSAGE_MINE) {
        R.color.colorAlphaBlue12
    } else {
        R.color.monochromeAlpha5
    }

    private fun initial() {
        audioLayout.actionImageView.setImageResource(R.drawable.ic_24_play_2)
        job?.cancel()
    }

    /**
     * Shows a frozen snapshot of progress and re-attaches the seek listener so the user can still
     * scrub while paused.
     */
    private fun pausing(player: ExoPlayer) {
        audioLayout.actionImageView.setImageResource(R.drawable.ic_24_play_2)
        with(getPlayerData(player)) {

            audioLayout.waveform.setProgress(first.toFloat())
            audioLayout.durationTextView.text = formatDuration(player.duration - second)
            changedWaveform(player)
        }
    }


    /**
     * Shows the pause icon, enables scrubbing and starts polling progress.
     */
    private fun playing(player: ExoPlayer) {
        audioLayout.actionImageView.setImageResource(R.drawable.ic_24_pause)
        changedWaveform(player)
        audioProgressCollect(player)
    }

    /**
     * Shared by ReadyToDownload, which passes download, and DownloadingError, which passes retry.
     */
    private fun showReadyToDownloadOrDownloadingErrorState(download: () -> Unit) {
        with(audioLayout.progressBar) {
            visibility = View.GONE
        }
        with(audioLayout.actionImageView) {
            setImageResource(R.drawable.ic_24_download)
        }
        audioLayout.actionButtonLayout.setClickListenerWithFeedback { download() }
    }

    /**
     * Shared by Uploading and Downloading, where the button cancels. The icon is tinted white over
     * a darker background, and updateAudioLayout resets that tint on the next bind.
     */
    private fun showUploadingOrDownloadingProgress(progress: Int, cancel: () -> Unit) {
        audioLayout.progressBar.apply {
            visibility = View.VISIBLE
        }.setProgressCompat(progress, true)
        audioLayout.actionImageView.apply {
            setImageResource(R.drawable.ic_24_close_small)
            imageTintList = AppCompatResources.getColorStateList(this@AudioMessageViewHolder.context, R.color.iconColorWhite)
        }
        audioLayout.actionBgImageView.setImageResource(R.color.monochromeAlpha55)
        audioLayout.actionButtonLayout.setClickListenerWithFeedback { cancel() }
    }

    /**
     * Resets the waveform, full-duration label, background and icon tint on every bind. Recycled
     * holders may still show a previous message's progress or progress-state styling.
     */
    private fun updateAudioLayout(model: AudioMessagePresentationModel) {
        audioLayout.waveform.setSampleFrom(model.preview)
        audioLayout.waveform.setProgress(0f)
        audioLayout.durationTextView.text = formatDuration(model.duration)
        val colorButtons = getColorButtonsBg(model.viewType)
        audioLayout.actionBgImageView.setImageResource(colorButtons)
        val colorState = AppCompatResources.getColorStateList(context, R.color.iconColorPrimary)
        audioLayout.actionImageView.imageTintList = colorState
        with(model.fileState) {
            when {
                this is FileStateEntity.Ready -> {
                    with(audioLayout.progressBar) {
                        visibility = View.GONE
                    }
                    with(audioLayout.actionImageView) {
                        setImageResource(R.drawable.ic_24_play_2)
                    }
                    // Scrubbing is allowed only once playback has started, whether paused or
                    // playing.
                    audioLayout.waveform.isEnabled = model.audioState != AudioState.Initial
                    when (model.audioState) {
                        AudioState.Initial -> initial()
                        is AudioState.Pausing -> pausing(model.audioState.player)
                        is AudioState.Playing -> playing(model.audioState.player)
                    }
                    // The same callback toggles playback. A 200 ms debounce is passed so rapid
                    // taps are spaced out.
                    audioLayout.actionButtonLayout.setClickListenerWithFeedback(debounceMillis = 200) {
                        onAudioClick(model)
                    }
                }
                // Before the upload starts, the button has no click action and no icon, and an
                // indeterminate spinner is shown.
                this is FileStateEntity.ReadyToUpload -> {
                    audioLayout.actionButtonLayout.setOnClickListener(null)
                    audioLayout.actionImageView.setImageDrawable(null)
                    audioLayout.progressBar.apply {
                        isIndeterminate = true
                        visibility = View.VISIBLE
                    }
                }
                this is FileStateEntity.Uploading -> {
                    showUploadingOrDownloadingProgress(progress, cancel)
                }
                // An oversized file gets a close icon that cancels. Any other upload failure gets
                // a refresh icon that retries.
                this is FileStateEntity.UploadingError -> {
                    with(audioLayout.progressBar) {
                        visibility = View.GONE
                    }
                    with(audioLayout.actionImageView) {
                        setImageResource(
                            if (model.isFileSizeExceeded) {
                                R.drawable.ic_24_close_small
                            } else {
                                R.drawable.ic_24_refresh
                            }
                        )
                    }
                    audioLayout.actionButtonLayout.setClickListenerWithFeedback {
                        when {
                            model.isFileSizeExceeded -> cancel()
                            else -> retry()
                        }
                    }
                }
                this is FileStateEntity.ReadyToDownload -> {
                    showReadyToDownloadOrDownloadingErrorState(download)
                }
                this is FileStateEntity.Downloading -> {
                    showUploadingOrDownloadingProgress(progress, cancel)
                }
                this is FileStateEntity.DownloadingError -> {
                    showReadyToDownloadOrDownloadingErrorState(retry)
                }
            }
        }
    }

    /**
     * The base class applies its own part of the change, and the audio layout is rebuilt only when
     * the payload flags it.
     */
    override fun processChange(
        model: AudioMessagePresentationModel,
        change: AudioMessagePresentationModel.AudioMessageChangePayload
    ) {
        super.processChange(model, change)
        if (change.shouldUpdateAudioLayout) updateAudioLayout(model)
    }

    override fun updateAll(model: AudioMessagePresentationModel) {
        super.updateAll(model)
        updateAudioLayout(model)
    }

    /**
     * Lets the base class recognise which payload objects belong to this holder.
     */
    override fun isMessageChangePayload(payload: Any): Boolean {
        return payload is AudioMessagePresentationModel.AudioMessageChangePayload
    }
}
