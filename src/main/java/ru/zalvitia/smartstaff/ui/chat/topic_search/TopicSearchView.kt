/*
 * Defines the contract for a topic search screen. The presenter pushes one of three sealed states
 * through updateState: Loading, Success (with the query and an optional selected topic) or Error
 * (with a retry callback).
 */
package ru.zalvitia.smartstaff.ui.chat.topic_search

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel

interface TopicSearchView : PresenterView {

    /** Состояние экрана поиска тем. */
    sealed interface UiState {
        /** Загрузка. */
        object Loading : UiState

        /** Успешное состояние. */
        data class Success(
            val topics: List<TopicPresentationModel>,
            val query: String,
            val selectedTopic: String? = null,
        ) : UiState

        /** Ошибка. */
        data class Error(
            val error: AppError,
            val onRetry: () -> Unit,
        ) : UiState
    }

    /**
     * Each call hands over a whole state.
     */
    fun updateState(state: UiState)

    fun generateViewId(): String
}
