/*
 * Defines the contract for the topics screen, where the presenter pushes a sealed UiState through
 * updateState. Success can also carry a UiEvent beside its topic list, so an error with an
 * optional retry can be reported without replacing the loaded topics.
 */
package ru.zalvitia.smartstaff.ui.chat.topics

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.topics.models.TopicPresentationModel

interface TopicsView : PresenterView {

    /** UI-событие. */
    sealed interface UiEvent {
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
        ) : UiEvent
    }

    /** Состояние экрана тем. */
    sealed interface UiState {
        /**
         * Declared on the sealed parent, so every state carries the connection flag and the view
         * can read it whichever state arrives.
         */
        val isConnected: Boolean

        /** Загрузка. */
        data class Loading(
            override val isConnected: Boolean,
        ) : UiState

        /** Успешное состояние. */
        data class Success(
            val topics: List<TopicPresentationModel>,
            val uiEvent: UiEvent? = null,
            override val isConnected: Boolean,
        ) : UiState

        /** Ошибка. */
        data class Error(
            val error: AppError,
            val retryAction: (() -> Unit)? = null,
            override val isConnected: Boolean,
        ) : UiState
    }

    /**
     * Each call hands over a whole state.
     */
    fun updateState(state: UiState)

    fun generateViewId(): String
}
