package ru.zalvitia.smartstaff.ui.chat.topic.view.customview

/** Told when the waveform's progress changes, by code or by the user's finger (fromUser). */
interface WaveformOnProgressChanged {
    fun onProgressChanged(waveformView: WaveformView, progress: Float, fromUser: Boolean, isActionUp: Boolean)
}
