/*
 * Records a voice message from the microphone into an AAC file in the app cache, samples its
 * loudness while recording, and lets the user preview, send or discard it. recordVoiceMessage
 * first needs the server's upload size limit; when it is missing, it fetches the limit and then
 * calls itself again with isRetry set. While recording, a coroutine polls the recorder's peak
 * amplitude into amplitudeList, and stopping or sending turns that list into a 96-point waveform
 * preview. Each step is published to uiStateFlow as a VoiceMessageState, and close resets the
 * shared fields after a send or delete.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.SystemClock
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.chat.ChatServerParamsRepository
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView

class InputVoiceMessageDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val dataScope: CoroutineScope,
) : ITopicPresenterDelegate {
    companion object {
        /**
         * Ceiling of the preview scale: louder recordings are rescaled down to it, and
         * interpolated points are clamped to 0..127.
         */
        private const val maxAmplitudeValue = 127f
        /**
         * The bit rate and sampling rate are passed unchanged to the recorder in
         * setupAndStartRecorder.
         */
        private const val encodingBitRate = 705_600
        private const val samplingRate = 44_100
    }

    /**
     * The path ends in a slash, so recordVoiceMessage appends the file name directly.
     */
    @Suppress("PrivatePropertyName")
    private val rootDir = "${BasicApp.context.cacheDir}/chat/download/"

    /**
     * The recorder is non-null only while recording; sendAudio and stopRecordVoiceMessage use that
     * to decide whether a recording is still running.
     */
    private var recorder: MediaRecorder? = null
    /**
     * The player is created when recording stops, for the preview, and is released in close.
     */
    private var player: ExoPlayer? = null
    /**
     * Uptime at recorder start; duration is the uptime at stop minus this value.
     */
    private var startHTime: Long = 0
    private var duration: Long = 0L

    private val amplitudeList = arrayListOf<Int>()
    private var amplitudeJob: Job? = null
    private var interpolatePreviewList: List<Int>? = null

    private var audioFileName: String? = null
    /**
     * Loop flag for getAmplitude; cancelAmplitude clears it together with cancelling the job.
     */
    private var isAmplitude: Boolean = false

    /**
     * Stays null until the server parameters are read; it becomes the recorder's setMaxFileSize
     * limit.
     */
    private var maxSize: Long? = null


    /**
     * With no limit yet, this call starts the fetch and returns. The retry arrives with maxSize
     * already set, and isRetry stops a call that still finds it null from starting another fetch.
     */
    fun recordVoiceMessage(context: Context, isRetry: Boolean = false) {
        if (maxSize == null) {
            if (!isRetry) getChatServerParamsMaxFileSize(context)
            return
        }

        // Each recording gets a fresh file named after a random UUID, e.g. rootDir +
        // "audio_<uuid>.m4a".
        audioFileName = "$rootDir" + "audio_${generateTmpId()}" + ".m4a"

        setupAndStartRecorder(context)
    }

    private fun getChatServerParamsMaxFileSize(context: Context) {
        // If reading the parameters throws, onEach never runs, so maxSize stays null and no
        // recording starts.
        flow { emit(ChatServerParamsRepository.params.maxFileUploadSize) }
            .onEach {
                maxSize = it.toLong()
                recordVoiceMessage(context, isRetry = true)
            }
            .catchAndLog(this, null)
            .launchIn(dataScope)
    }

    private fun generateTmpId(): String = UUID.randomUUID().toString()

    private fun setupAndStartRecorder(context: Context) {
        createRootDir()
        // API 31 and above use the context constructor; older versions fall back to the deprecated
        // no-argument one.
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        recorder = mediaRecorder

        mediaRecorder.apply {
            try {
                // MediaRecorder needs this order: source, then format, then encoder settings and
                // output file, then prepare, then start.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(encodingBitRate)
                setAudioSamplingRate(samplingRate)
                // Both non-null assertions rely on recordVoiceMessage having set maxSize and
                // audioFileName before calling here.
                setMaxFileSize(maxSize!!)
                setOutputFile(File(audioFileName!!).path)

                prepare()
                start()
                // Taken right after start, so the duration covers only the recorded time.
                startHTime = SystemClock.uptimeMillis()

                collectAmplitude()

                uiStateFlow.updateIfSuccess {
                    it.copy(
                        voiceMessageState = TopicView.VoiceMessageState.StartRecording(
                            SystemClock.uptimeMillis()
                        )
                    )
                }
            } catch (ex: IOException) {
                // Only IOException is caught here. Clearing the field makes stop and send treat
                // the recorder as not recording.
                logError(ex)
                recorder = null
                uiStateFlow.updateIfSuccess { it.copy(voiceMessageState = null) }
            }
        }
    }

    private fun createRootDir() {
        if (File(rootDir).exists().not()) File(rootDir).mkdirs()
    }

    private fun collectAmplitude() {
        isAmplitude = true
        // The job is kept so cancelAmplitude can cancel it. Samples are appended in arrival order.
        amplitudeJob = getAmplitude().onEach {
            amplitudeList.add(it)
        }.catchAndLog(this, null)
            .launchIn(dataScope)

    }

    /**
     * Runs on Dispatchers.Default and checks isAmplitude on each pass. Each emit is the recorder's
     * peak amplitude, followed by a 250 ms pause.
     */
    private fun getAmplitude() = flow {
        while (isAmplitude) {
            recorder?.let {
                emit(it.maxAmplitude)
                delay(250)
            }
        }
    }.catchAndLog(this, null).flowOn(Dispatchers.Default)

    /**
     * Works both while recording and after a stop. With a live recorder, it first stops it and
     * builds the preview. Otherwise it uses the values saved by stopRecordVoiceMessage. With no
     * file name, it returns without closing or touching the UI.
     */
    fun sendAudio(sendMessageDelegate: SendMessageDelegate) {
        if (recorder != null) {
            cancelAmplitude()
            cancelRecorder()
            duration = SystemClock.uptimeMillis() - startHTime
            interpolatePreviewList = interpolateArray(amplitudeList)
        }
        audioFileName?.also { fileName ->
            val audioFileShortName = fileName.substringAfterLast('/')
            val sizeFile = File(fileName).length()
            // Builds a file-scheme URI from the absolute cache path.
            val audioUri = "file://$fileName".toUri()
            val audioLength = duration
            val interpolateArray = interpolatePreviewList ?: listOf()

            sendMessageDelegate.sendAudio(
                name = audioFileShortName,
                size = sizeFile,
                uri = audioUri,
                duration = audioLength,
                preview = interpolateArray
            )
        } ?: return
        // close releases the player and clears the fields but leaves the file on disk for the
        // send.
        close()
        uiStateFlow.updateIfSuccess { it.copy(voiceMessageState = null) }
    }

    /**
     * Does nothing unless a recording is running. The player gets the file but is not prepared;
     * playOrPauseVoiceMessage prepares it on play.
     */
    fun stopRecordVoiceMessage(context: Context) {
        if (recorder == null) return

        cancelAmplitude()
        cancelRecorder()
        duration = SystemClock.uptimeMillis() - startHTime

        player = ExoPlayer.Builder(context).build().apply {
            MediaItem.Builder()
                .setUri(audioFileName!!.toUri())
                .build()
                .also { item -> setMediaItem(item) }
        }
        playerListener()
        // The preview must be built before amplitudeList is cleared below.
        interpolatePreviewList = interpolateArray(amplitudeList)

        uiStateFlow.updateIfSuccess {
            it.copy(
                voiceMessageState = TopicView.VoiceMessageState.StopRecording(
                    duration = duration,
                    preview = interpolatePreviewList ?: listOf()
                )
            )
        }

        amplitudeList.clear()
    }

    private fun cancelAmplitude() {
        isAmplitude = false
        amplitudeJob?.cancel()
    }

    /**
     * stop is attempted and release always follows, so the field is cleared even when stop throws.
     */
    private fun cancelRecorder() {
        recorder?.also {
            try {
                // stop() throws if no valid audio was captured. The recorder is released either
                // way.
                it.stop()
            } catch (ex: Exception) {
                it.logError(ex)
            } finally {
                it.release()
            }
        }
        recorder = null
    }

    /**
     * Does not delete the audio file; deleteRecordVoiceMessage deletes it first.
     */
    private fun close() {
        player?.release()
        player = null
        audioFileName = null
        duration = 0L
        startHTime = 0
        interpolatePreviewList = null
        amplitudeList.clear()
    }

    /**
     * Интерполируем те точки которые нам необходимо отрисовать
     */
    private fun interpolateArray(amplitudeList: List<Int>): List<Int> {
        // Produces 96 samples spread evenly over the recorded amplitudes. With 5 samples the step
        // is 4 / 96 ≈ 0.042, so the points run 0, 0.042, … 3.96 in sample-index units. A recording
        // stopped before its first sample has none, and all 96 points are 0.
        val step = (amplitudeList.size - 1) / 96f
        // If the peak exceeds 127, every sample is scaled by 127 / peak. For example, with a peak
        // of 254 a sample of 100 becomes 50. Otherwise the raw values are used.
        val list = if ((amplitudeList.maxOrNull() ?: 0) > maxAmplitudeValue) {
            amplitudeList.map { value ->
                (value.toFloat() / amplitudeList.max() * maxAmplitudeValue).toInt()
            }
        } else amplitudeList

        var current = 0f
        // The 96th point sits at 95 × step, just short of the last index, so the window in
        // interpolateValue stays in range.
        return (0..95).map {
            val interpolationValue = interpolateValue(list, current)
            current += step
            interpolationValue
        }
    }

    /**
     * Значение интерполяционного многочлена Лагранжа по четырём ближайшим точкам в точке point,
     * ограниченное диапазоном 0..127
     */
    private fun interpolateValue(interpolatePointList: List<Int>, point: Float): Int {
        // Over all samples the products grow factorially and overflow to NaN (shown as 0) once a
        // recording has a few dozen, so only the samples around point take part.
        val near = (point.toInt() - 1).coerceAtLeast(0)..(point.toInt() + 2).coerceAtMost(interpolatePointList.lastIndex)
        var result = 0.0f
        for (n in near) {
            var numerator = 1f
            var denominator = 1f
            for (k in near) {
                if (k != n) {
                    // The denominator is the product of (n − k) over the other window indices, and
                    // the numerator is the product of (point − k).
                    denominator *= (n - k).toFloat()
                    numerator *= (point - k)
                }
            }
            // Lagrange sum over the samples near point. For samples [0, 10] at point 0.5 the result
            // is 5.
            result += interpolatePointList[n].toFloat() * numerator / denominator
        }
        val max = maxAmplitudeValue.toInt()

        // The curve can overshoot between samples, so the result is clamped to 0..127.
        return when {
            result > max -> max
            result < 0 -> 0
            else -> result.toInt()
        }
    }

    /**
     * Playing publishes PlayRecord. On stop, an ended track is rewound and stopped so the next
     * play starts from the beginning. PauseRecord then reports isReset when the position is 0.
     */
    private fun playerListener() {
        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) uiStateFlow.updateIfSuccess {
                    it.copy(
                        voiceMessageState = TopicView.VoiceMessageState.PlayRecord(
                            player = player,
                            duration = duration,
                            preview = interpolatePreviewList ?: listOf()
                        )
                    )
                } else {
                    if (player?.playbackState == Player.STATE_ENDED) {
                        player?.seekTo(0)
                        player?.stop()
                    }

                    uiStateFlow.updateIfSuccess {
                        it.copy(
                            voiceMessageState = TopicView.VoiceMessageState.PauseRecord(
                                player = player,
                                isReset = player?.currentPosition == 0L,
                                duration = duration,
                                preview = interpolatePreviewList ?: listOf()
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Polling stops before the file is deleted and the recorder is released. The UI state is
     * cleared last.
     */
    fun deleteRecordVoiceMessage() {
        cancelAmplitude()
        deleteFile()
        cancelRecorder()
        close()
        uiStateFlow.updateIfSuccess { it.copy(voiceMessageState = null) }
    }

    private fun deleteFile() {
        try {
            audioFileName?.let { File(it).delete() }
        } catch (ex: Exception) {
            logError(ex)
        }
    }

    /**
     * prepare runs before every play, including a resume after pause. Only IOException is caught.
     */
    fun playOrPauseVoiceMessage() {
        if (player?.isPlaying == true) pause() else {
            try {
                player?.prepare()
                player?.play()
            } catch (ex: IOException) {
                logError(ex)
            }
        }
    }

    /**
     * Pausing makes the listener publish PauseRecord through onIsPlayingChanged.
     */
    fun pause() {
        player?.pause()
    }
}
