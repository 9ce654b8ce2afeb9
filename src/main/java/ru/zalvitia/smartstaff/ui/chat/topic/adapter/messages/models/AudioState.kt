package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import k2.m_2

/**
 * Playing and Pausing carry the player; Initial has none.
 */
sealed interface AudioState {
    class Playing(val player: m_2) : AudioState

    class Pausing(val player: m_2) : AudioState

    object Initial : AudioState
}
