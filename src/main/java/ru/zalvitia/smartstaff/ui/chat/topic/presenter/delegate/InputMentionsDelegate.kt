/*
 * Tracks @-mentions typed into the topic's message input and mirrors them into the shared
 * uiStateFlow. Each edit goes through onTextChanged, which sends the query at the cursor to a
 * search flow and recomputes highlight ranges for mentions already chosen. insertMention rewrites
 * the text and stores the chosen mention with its range in a concurrent map keyed by mention id;
 * edits shift those ranges in place and drop mentions whose text no longer matches. collect must
 * run before search results or insets reach the state, and getMentionsData hands out ids and
 * ranges, then empties the map.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.presenter.delegate

import android.view.WindowInsets
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.ChatMentionInteractor
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView
import ru.zalvitia.smartstaff.ui.chat.topic.TopicView.MentionData
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel
import ru.zalvitia.smartstaff.utils.delegates.MentionDelegate

internal class InputMentionsDelegate(
    override val uiStateFlow: MutableStateFlow<TopicView.UiState>,
    private val chatMentionInteractor: ChatMentionInteractor,
    private val viewScope: CoroutineScope
) : ITopicPresenterDelegate {
    private val mentionDelegate: MentionDelegate = MentionDelegate

    /**
     * Each model's ranges list is mutated in place, so shifting a range changes the stored model
     * itself.
     */
    private val selectedMentions = ConcurrentHashMap<String, MentionGroupPresentationModel>()
    private var currentMentions = listOf<MentionGroupPresentationModel>()

    /**
     * An empty string means no active query; being a StateFlow, an identical consecutive query is
     * not re-emitted.
     */
    private val mentionsSearchFlow = MutableStateFlow("")
    /**
     * Starts null and is skipped by filterNotNull until the first real insets arrive.
     */
    private val insetsFlow = MutableStateFlow<WindowInsets?>(null)

    /**
     * This scope is separate from viewScope, so cancelling viewScope's children at unbind does not
     * stop the search collection; it ends when viewScope itself is cancelled.
     */
    private val mentionsScope = CoroutineScope(Dispatchers.Main + SupervisorJob()).also { scope ->
        viewScope.coroutineContext[Job]?.invokeOnCompletion { scope.cancel() }
    }
    private var mentionsJob: Job? = null

    private fun clearSelectedMentions() {
        selectedMentions.clear()
    }

    private fun collectInsets() {
        insetsFlow
            .filterNotNull()
            .onEach { insets ->
                uiStateFlow.updateIfSuccess {
                    it.copy(mentionData = MentionData(mentionsListHeight = insets))
                }
            }
            .launchIn(viewScope)
    }

    private fun collectMentions() {
        // Cancelling the previous job keeps repeated collect calls from running two search
        // collectors; flatMapLatest below also drops an unfinished search when a newer non-empty
        // query arrives.
        mentionsJob?.cancel()
        mentionsJob = mentionsSearchFlow
            .onEach { query ->
                if (query.isEmpty()) {
                    // An empty query hides the list but carries the existing highlight ranges
                    // over.
                    uiStateFlow.updateIfSuccess {
                        it.copy(
                            mentionData = MentionData(isHideMentionList = true, ranges = it.mentionData?.ranges)
                        )
                    }
                }
            }
            .filter { it.isNotEmpty() }
            .flatMapLatest { query ->
                chatMentionInteractor.getMentions(query)
            }
            .onEach {
                currentMentions = it
            }
            .onEach {
                // An empty result still shows the list, only with no items, unlike an empty query,
                // which hides it.
                if (it.isNotEmpty()) {
                    uiStateFlow.updateIfSuccess { currentState ->
                        currentState.copy(
                            mentionData = MentionData(
                                mentionList = it,
                                isHideMentionList = false,
                                ranges = currentState.mentionData?.ranges
                            )
                        )
                    }
                } else {
                    uiStateFlow.updateIfSuccess { currentState ->
                        currentState.copy(
                            mentionData = MentionData(
                                mentionList = emptyList(),
                                isHideMentionList = false,
                                ranges = currentState.mentionData?.ranges
                            )
                        )
                    }
                }
            }
            .catchAndLog(this) { e ->
                this@InputMentionsDelegate.logError(e)
            }
            .launchIn(mentionsScope)
    }

    private fun findMentionRangesForHighligthing(
        messageText: String,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Blank text returns early, so the state keeps its previous ranges.
        if (messageText.isBlank()) return

        // Shifts ranges lying after the edit by after - count; e.g. range 10..15 with start 3,
        // count 2, after 5 becomes 13..18. When after equals the whole text length, no shift is
        // done.
        if (messageText.length != after)
            selectedMentions.values.map { presentationModel ->
                presentationModel.ranges.forEachIndexed { i, range ->
                    if (range.first - count >= start) {
                        presentationModel.ranges[i] = range.first + after - count..range.last + after - count
                    }
                }
            }

        // Ranges failing isCorrectRange are removed from their model's list through the iterator;
        // the rest are collected here.
        val ranges = ArrayList<IntRange>()
        selectedMentions.values.forEach {
            val iterator = it.ranges.iterator()
            while (iterator.hasNext()) {
                val range = iterator.next()
                if (isCorrectRange(range, messageText, it.inputText)) ranges.add(range)
                else iterator.remove()
            }
        }
        val resultList = ranges.map {
            // substring excludes the end index, so ranges are treated as half-open, with last
            // pointing one past the mention.
            messageText.substring(it.first, it.last)
        }
        // Drops mentions whose inputText matches none of the surviving range texts.
        selectedMentions.entries.removeAll { !resultList.contains(it.value.inputText) }

        // Only ranges are set, so every other MentionData field takes its default.
        uiStateFlow.updateIfSuccess {
            it.copy(
                mentionData = MentionData(
                    ranges = ranges
                )
            )
        }
    }

    private fun getMentionsIdAndRangesMap(): Map<String, List<IntRange>>? =
        if (selectedMentions.isNotEmpty())
            selectedMentions.mapValues { entry -> entry.value.ranges }
        else null

    private fun getSelectedMentions(): String? {
        return if (selectedMentions.isNotEmpty()) {
            // List.toString yields the bracketed, comma-separated form, e.g. "[usr5, usr9]".
            selectedMentions.values.map {
                "usr${it.chatId}"
            }.toString()
        } else null
    }

    // A mention must be bounded by punctuation, whitespace or the edges of the text.
    private fun isCorrectRange(
        range: IntRange,
        message: String,
        input: String
    ): Boolean {

        // last may equal the length because it is exclusive.
        if (range.last > message.length) return false

        if (message.substring(range.first, range.last) !in input) return false

        // The character just before the mention must be punctuation or whitespace.
        if (range.first != 0
            && !Regex("\\p{Punct}|\\s").containsMatchIn(message[range.first - 1].toString())
        ) return false

        // message[range.last] is the first character after the mention.
        if (
            range.last != message.length
            && !Regex("\\p{Punct}|\\s").containsMatchIn(message[range.last].toString())
        ) return false

        return true
    }

    fun collect() {
        collectMentions()
        collectInsets()
    }

    fun getMentionsData(): Pair<String?, Map<String, List<IntRange>>?> {
        // The map is cleared after both values are built, so a second call returns (null, null).
        return Pair(getSelectedMentions(), getMentionsIdAndRangesMap()).also { clearSelectedMentions() }
    }

    fun insertMention(initialText: String, mention: MentionGroupPresentationModel, lastChangedPosition: Int) {
        val (newText, newCursorPos) =
            mentionDelegate.insertMention(lastChangedPosition, initialText, mention.inputText.substringAfter('@'), mention.login.isBlank())

        // Ranges starting after the insertion point shift by the length change; e.g. text growing
        // from 20 to 27 moves 22..25 to 29..32.
        selectedMentions.values.forEach {
            it.ranges.forEachIndexed { i, range ->
                if (range.first > lastChangedPosition)
                    it.ranges[i] = (newText.length + range.first - initialText.length)..(newText.length + range.last - initialText.length)
            }
        }
        selectedMentions[mention.id] = mention
        // The new range ends at newCursorPos - 1 and starts inputText.length + 1 earlier; e.g.
        // "@ann" with cursor 10 gives 5..9.
        selectedMentions[mention.id]?.ranges?.add(newCursorPos - mention.inputText.length - 1..newCursorPos - 1)

        uiStateFlow.updateIfSuccess {
            it.copy(
                mentionData = MentionData(
                    textAndCursorPair = Pair(newText, newCursorPos)
                )
            )
        }

    }

    fun onInsetsChanged(insets: WindowInsets) {
        // On a MutableStateFlow, tryEmit just sets the value.
        insetsFlow.tryEmit(insets)
    }

    fun onTextChanged(input: String, start: Int, count: Int, after: Int) {
        // The query is taken at the last changed character, start + after - 1.
        mentionsSearchFlow.value =
            mentionDelegate.getMentionQueryAt(start + after - 1, input)
        findMentionRangesForHighligthing(input, start, count, after)
    }

    fun recalculateInsets() {
        // Re-sends the last known insets; nothing happens before any have arrived.
        insetsFlow.value?.let { insets ->
            uiStateFlow.updateIfSuccess {
                it.copy(
                    mentionData = MentionData(mentionsListHeight = insets)
                )
            }
        }
    }
}
