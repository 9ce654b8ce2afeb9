/*
 * Holds one process-wide chat connection, built from the portal chat feature's config, and starts
 * or stops it on demand. When that connection reports it has started, three processors run in
 * parallel on the IO dispatcher.
 */
package ru.zalvitia.smartstaff.ui.chat.app

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.chat.api.ChatApi
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

object ChatApp : ChatApi.StateListener {

    /**
     * Throws if read before start() has created a connection.
     */
    val api: ChatApi get() = requireNotNull(currentApi)

    @Volatile
    private var currentApi: ChatApi? = null

    @Synchronized
    fun start() {
        val chatFeature = PortalFeaturesRepository.chatFeature
        if (!chatFeature.isEnabled) {
            return
        }

        // Throws when the feature is enabled but carries no chat config.
        val chatConfig = requireNotNull(chatFeature.chatConfig)
        if (chatConfig.mobileChatUrl.isEmpty()) {
            return
        }

        if (currentApi == null) {
            currentApi = ChatApi(
                config = chatConfig,
                stateListener = this,
            )
        }
        // A config that no longer equals the current one replaces the connection, and the old
        // connection is stopped first.
        if (api.config != chatConfig) {
            api.stop()
            currentApi = ChatApi(
                config = chatConfig,
                stateListener = this,
            )
        }
        api.start()
    }

    @Synchronized
    fun stop() {
        if (currentApi != null) {
            api.stop()
        }
    }

    override suspend fun onStart() {
        // withContext returns only after all three launched processors finish.
        withContext(Dispatchers.IO) {
            launch {
                TopicMeEventProcessor().process()
            }
            launch {
                TopicMeInfoProcessor().process()
            }
            launch {
                CommonProcessor().process()
            }
        }
    }
}
