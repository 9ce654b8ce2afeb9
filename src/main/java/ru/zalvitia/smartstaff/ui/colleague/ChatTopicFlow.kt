/*
 * Cold flow that looks up the given topic in ChatTopicRepository again on every collection.
 */
package ru.zalvitia.smartstaff.ui.colleague

import kotlinx.coroutines.flow.flow
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository

private fun chatTopicFlow(topic: String) = flow { emit(ChatTopicRepository.getTopic(topic)) }
