package ru.zalvitia.smartstaff.ui.chat_bots

import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import ru.zalvitia.smartstaff.ui.chat_bots.model.ChatBotModel
import securestore.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class ChatBotPresenterTest {

    private val server = MockWebServer().apply { start() }

    private class RecordingView : ChatBotView {
        var bots: List<ChatBotModel>? = null
        var error: AppError? = null
        override fun showError(error: AppError) { this.error = error }
        override fun showErrorMessage(error: AppError) { this.error = error }
        override fun showChatBots(chatBots: List<ChatBotModel>) { bots = chatBots }
        override fun showNoBotsAvailable() { bots = emptyList() }
        override fun setLoading(isLoading: Boolean) {}
        override fun generateViewId() = "bots"
    }

    private fun pointApiAtServer() {
        FakeAndroidKeyStore.install()
        RetrofitService.connectionCheckerApi
        val api = RetrofitProvider.createRetrofit(OkHttpClient(), server.url("/").toString())
            .create(SmartStaffApi::class.java)
        SmartStaffApiProvider.primaryApi = api
        SmartStaffApiProvider.secondaryApi = api
    }

    private fun awaitView(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun botsFromTheServerReachTheView() {
        pointApiAtServer()
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":[{"id":"b1","chatId":"c1","name":"Helper Bot","image":{"url":"u.png","assetName":"a"}}]}"""
        ))
        val view = RecordingView()

        ChatBotPresenter().bind(view)
        awaitView { view.bots != null }

        assertEquals("/v6/chat/bots", server.takeRequest().path)
        assertEquals(listOf("b1" to "c1"), view.bots!!.map { it.id to it.chatId })
        assertEquals("u.png", view.bots!!.single().url)
    }

    @Test
    fun failedLoadShowsTheErrorInsteadOfTheList() {
        pointApiAtServer()
        server.enqueue(MockResponse().setResponseCode(500))
        val view = RecordingView()

        val presenter = ChatBotPresenter()
        presenter.bind(view)
        awaitView { view.error != null }

        assertTrue(view.error != null)
        assertEquals(null, view.bots)
    }
}
