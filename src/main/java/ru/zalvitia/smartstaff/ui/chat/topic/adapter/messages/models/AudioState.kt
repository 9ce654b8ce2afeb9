/*
 * Playback state of an audio message; Playing and Pausing both carry the ExoPlayer in use.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import androidx.media3.exoplayer.ExoPlayer


sealed interface AudioState {
    class Playing(val player: ExoPlayer) : AudioState

    class Pausing(val player: ExoPlayer) : AudioState

    object Initial : AudioState
}
