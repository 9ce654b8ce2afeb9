/*
 * Loads the chat bot list at construction and on each loadChatBots call, and exposes the list and
 * a loading flag as state flows. The repository call runs in dataScope, entries become
 * ChatBotModel, and the loading flag is cleared on success and failure alike. bind starts two
 * viewScope collectors that render the list or empty state and the loading indicator; because
 * state flows keep their latest value, a view bound after loading ends still receives it.
 */
package ru.zalvitia.smartstaff.ui.chat_bots

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.ChatBotInteractor
import ru.zalvitia.smartstaff.repositories.ChatBotRepository
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel

class ChatBotPresenter :
    BasePresenter<ChatBotView>() {

    private val interactor = ChatBotInteractor()

    /**
     * Null means no list has arrived yet: filterNotNull skips it, and on failure it selects
     * showError over showErrorMessage.
     */
    private val chatBotFlow = MutableStateFlow<List<ChatBotModel>?>(null)
    private val isLoadingFlow = MutableStateFlow(false)

    init {
        loadChatBots()
    }

    private fun subscribeChatBots() = viewScope.launch {
        chatBotFlow
            .filterNotNull()
            .onEach { chatBots ->
                if (chatBots.isNotEmpty()) {
                    view?.showChatBots(chatBots)
                } else {
                    view?.showNoBotsAvailable()
                }
            }
            .collect()
    }

    private fun subscribeLoading() = viewScope.launch {
        isLoadingFlow.collectLatest { isLoading ->
            view?.setLoading(isLoading)
        }
    }

    fun loadChatBots() {
        isLoadingFlow.value = true
        dataScope.launch {
            try {
                val chatBots = ChatBotRepository.getChatBots()
                // A null response becomes an empty list, so the view shows the no-bots state
                // instead of staying blank.
                chatBotFlow.value = chatBots.orEmpty().map { ChatBotModel.from(it) }
                isLoadingFlow.value = false
            } catch (e: Throwable) {
                isLoadingFlow.value = false
                val error = AppError.ErrorFactory.fromThrowableOrDefault(e, null)
                if (chatBotFlow.value == null) {
                    view?.showError(error)
                } else {
                    view?.showErrorMessage(error)
                }
                this@ChatBotPresenter.logError(e)
            }
        }
    }

    override fun bind(view: ChatBotView) {
        super.bind(view)
        subscribeChatBots()
        subscribeLoading()
    }
}
