package ru.zalvitia.smartstaff.ui.chat.topic_search

import app.mvp.BasePresenter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.ChatTopicsUniversalFlowInteractor
import ru.zalvitia.smartstaff.interactors.chat.models.TopicFullInfoEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRecentRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository
import ru.zalvitia.smartstaff.ui.chat.common.adapter.topic.model.TopicPresentationModel

/**
 * Topic search: with a blank query the recently chosen topics (latest first), otherwise the topics
 * whose name contains the query. A chosen topic is remembered as recent and handed back.
 */
class TopicSearchPresenter : BasePresenter<TopicSearchView>() {

    private val staffRepository = StaffForTopicRepository()
    private val topicsInteractor = ChatTopicsUniversalFlowInteractor()
    private val queryFlow = MutableStateFlow("")
    private val stateFlow = MutableStateFlow<TopicSearchView.UiState>(TopicSearchView.UiState.Loading)
    private var selectedTopic: String? = null

    override fun bind(view: TopicSearchView) {
        super.bind(view)
        stateFlow.onEach { view.updateState(it) }.launchIn(viewScope)
        load()
    }

    private fun load() {
        combine(
            topicsInteractor.getTopicsFlow(staffRepository),
            ChatTopicRecentRepository.getRecentFlow(),
            queryFlow,
        ) { topics, recent, query ->
            TopicSearchView.UiState.Success(TopicPresentationModel.from(filter(topics, recent, query)), query, selectedTopic)
        }
            .onEach { stateFlow.value = it }
            .catch {
                logError(it)
                stateFlow.value = TopicSearchView.UiState.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null), ::load)
            }
            .launchIn(dataScope)
    }

    private fun filter(topics: List<TopicFullInfoEntity>, recent: List<String>, query: String): List<TopicFullInfoEntity> {
        if (query.isBlank()) {
            val byTopic = topics.associateBy { it.topic.topic }
            return recent.mapNotNull { byTopic[it] }
        }
        val needle = query.trim()
        return topics.filter { info ->
            listOfNotNull(info.topic.fn, info.staff?.name).any { it.contains(needle, ignoreCase = true) }
        }
    }

    fun userProduceQuery(query: String) {
        queryFlow.value = query
    }

    fun clearHistory() {
        dataScope.launch { ChatTopicRecentRepository.clearRecent() }
    }

    /** True once for the chosen topic: the view hands it back once, whichever states carry it. */
    fun takeSelectedTopic(topic: String): Boolean = (selectedTopic == topic).also { if (it) selectedTopic = null }

    fun onItemClick(topic: String) {
        // carried by the lists that follow too: the recent list's change replaces the state that carries it
        selectedTopic = topic
        dataScope.launch {
            ChatTopicRecentRepository.addRecent(topic)
            (stateFlow.value as? TopicSearchView.UiState.Success)?.let { stateFlow.value = it.copy(selectedTopic = topic) }
        }
    }
}
