/*
 * Tests ChatBotPresenter against a MockWebServer that useLocalApi points the app at before each
 * test. RecordingView stands in for the screen and keeps the last bot list or error the presenter
 * passes to it. awaitOnMain waits on those fields until the presenter's asynchronous load has
 * reached the view.
 */
package ru.zalvitia.smartstaff.ui.chat_bots

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class ChatBotPresenterTest {

    @get:Rule val server = MockWebServer()

    /**
     * bots stays null until a list arrives; showNoBotsAvailable stores an empty list, so null
     * means "nothing shown yet". Both error callbacks write the same field.
     */
    private class RecordingView : ChatBotView {
        var bots: List<ChatBotModel>? = null
        var error: AppError? = null
        override fun showError(error: AppError) { this.error = error }
        override fun showErrorMessage(error: AppError) { this.error = error }
        override fun showChatBots(chatBots: List<ChatBotModel>) { bots = chatBots }
        override fun showNoBotsAvailable() { bots = emptyList() }
        override fun setLoading(isLoading: Boolean) {}
        // A fixed id, because the presenter asks its view for one.
        override fun generateViewId() = "bots"
    }

    @Before
    fun localApi() = useLocalApi(server)

    @Test
    fun botsFromTheServerReachTheView() {
        server.answer("""[{"id":"b1","chatId":"c1","name":"Helper Bot","image":{"url":"u.png","assetName":"a"}}]""")
        val view = RecordingView()

        ChatBotPresenter().bind(view)
        val bots = awaitOnMain { view.bots }

        // takeRequest returns the first request the server received, here the bot list load.
        assertEquals("/v6/chat/bots", server.takeRequest().path)
        // Compares id and chatId pairs, so the order of the mapped bots is checked too.
        assertEquals(listOf("b1" to "c1"), bots.map { it.id to it.chatId })
        // The nested image.url of the reply ends up as the model's url.
        assertEquals("u.png", bots.single().url)
    }

    /** The repository throws an AppError (a Throwable, not an Exception) on an isError reply. */
    @Test
    fun serverErrorReplyShowsTheErrorInsteadOfTheList() {
        // The enqueued response keeps MockResponse's default success status, so only the isError
        // body marks the failure.
        server.enqueue(MockResponse().setBody("""{"isError":true,"error":{"message":"Bots are down"}}"""))
        val view = RecordingView()

        ChatBotPresenter().bind(view)

        assertEquals(TextHolder.Text("Bots are down"), awaitOnMain { view.error }.descriptionHolder)
        // The error path never calls showChatBots or showNoBotsAvailable, so bots stays null.
        assertEquals(null, view.bots)
    }
}
