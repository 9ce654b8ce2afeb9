package ru.zalvitia.smartstaff.ui.chat.topic

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository

class ChatMessagePaging(
    private val topic: String
) {

    sealed class PagingState {
        object Active : PagingState()
        object Loading : PagingState()
        object End : PagingState()
        data class Error(val error: Throwable) : PagingState()
    }

    companion object {
        private const val PAGE_SIZE = 50

        /**
         * Задержка после загрузки страницы.
         */
        private const val DELAY_AFTER_PAGE_LOADED = 100L // ms
    }

    private val isLoadingPage = AtomicBoolean(false)

    private val pagingMutableStateFlow = MutableStateFlow<PagingState>(PagingState.Active)

    /**
     * Экспортируем [pagingMutableStateFlow] как [StateFlow],
     * чтобы его можно было собирать, но он был неизменяемым.
     */
    val pagingStateFlow: StateFlow<PagingState> = pagingMutableStateFlow.asStateFlow()


    /**
     * Загружаем следующую страницу данных.
     *
     * @param beforeSeq — Seq, до которого загружаются сообщения, null - с самого начала (последние сообщения)
     */
    private suspend fun loadPage(beforeSeq: Int? = null) {

        flow {
            emit(
                // Сообщений раньше seq 1 нет, загружать нечего
                if (beforeSeq != null && beforeSeq <= 1) 0
                else ChatMessageRepository.loadMessages(topic, before = beforeSeq, limit = PAGE_SIZE)
            )
        }.onStart {
            pagingMutableStateFlow.value = PagingState.Loading
        }.onEach {
            // Задержка, чтобы визуально показать загрузку
            delay(DELAY_AFTER_PAGE_LOADED)

            // The emitted value is compared with PAGE_SIZE: a full page of 50 means older messages
            // may remain, while fewer, or the 0 emitted for seq 1 and below, means the history is
            // exhausted.
            pagingMutableStateFlow.value = if (it == PAGE_SIZE)
                PagingState.Active
            else
                PagingState.End

        }.catch {
            pagingMutableStateFlow.value = PagingState.Error(it)
            // The error is rethrown after being recorded, so the caller still sees the failure and
            // the finally in loadNextPage still clears the flag.
            throw it
        }.collect()
    }

    /**
     * Загружаем предыдущую страницу данных.
     *
     */
    private suspend fun loadPageFromOldestSeq() {
        // With no stored messages seq is null, so the newest messages are loaded.
        val seq = ChatMessageRepository.getOldestMessage(topic)?.seq

        loadPage(seq)
    }


    /**
     * Загружает первую страницу сообщений, если сообщений меньше, чем [PAGE_SIZE]
     */
    suspend fun loadFirstPageIfNeeded() {
        withContext(Dispatchers.IO) {
            if (ChatMessageRepository.getMessagesCount(topic) < PAGE_SIZE)
                loadPageFromOldestSeq()
        }
    }

    /**
     * Загружаем следующую страницу данных.
     *
     * @param forceIfError Загрузить, даже если предыдущая загрузка завершилась ошибкой
     */
    suspend fun loadNextPage(
        forceIfError: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // getAndSet(true) is evaluated last so the flag is only raised when the state allows a
            // load; otherwise an early return would leave it set with nothing to clear it.
            if (pagingStateFlow.value == PagingState.End ||
                (pagingStateFlow.value is PagingState.Error && !forceIfError) ||
                isLoadingPage.getAndSet(true)
            )
                return@withContext

            try {
                loadPageFromOldestSeq()
            } finally {
                //Сбрасываем флаг загрузки
                isLoadingPage.set(false)
            }

        }
    }

    suspend fun loadNextPageIfError() {
        withContext(Dispatchers.IO) {
            if (pagingStateFlow.value is PagingState.Error)
                // Passing true lets this retry proceed despite the Error state.
                loadNextPage(true)
        }
    }

}
