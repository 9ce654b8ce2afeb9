/*
 * Runs the topic info processor for the special ME topic on the IO dispatcher, suspending until it
 * completes.
 */
package ru.zalvitia.smartstaff.ui.chat.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.api.ChatApi
import ru.zalvitia.smartstaff.ui.chat.topic.processor.TopicInfoProcessor

class TopicMeInfoProcessor {

    suspend fun process(): Unit = withContext(Dispatchers.IO) {
        TopicInfoProcessor(
            topic = ChatApi.SpecialTopics.ME.topic
        ).process()
    }

}
