package ru.zalvitia.smartstaff.ui.chat.topic.view.customview

/**
 * Progress of a [WaveformView] in percent, from a drag (fromUser) or from setProgress.
 */
interface WaveformOnProgressChanged {
    fun onProgressChanged(waveformView: WaveformView, progress: Float, fromUser: Boolean, isActionUp: Boolean)
}
