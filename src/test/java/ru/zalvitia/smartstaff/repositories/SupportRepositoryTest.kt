package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.data.api.SmartStaffGlobalApi
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffGlobalApiProvider
import ru.zalvitia.smartstaff.ui.login.information.models.QuestionModel

@RunWith(RobolectricTestRunner::class)
class SupportRepositoryTest {

    private val server = MockWebServer().apply { start() }

    @Before
    fun setUp() {
        // The provider's lazy API is filled with one built the same way, against the local server.
        val lazy = SmartStaffGlobalApiProvider.api
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(
            lazy,
            RetrofitProvider.createRetrofit(BaseOkHttpClientDirector().client, server.url("/").toString())
                .create(SmartStaffGlobalApi::class.java)
        )
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun serverQuestionsAreShownAndTheBuiltInOnesWhenItHasNone() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"helpdeskEmail":"help@portal.test","questions":[{"title":"Q","description":"A"}]}"""
        ))
        server.enqueue(MockResponse().setBody("""{"helpdeskEmail":"help@portal.test","questions":null}"""))

        val fromServer = SupportRepository.getQuestions()
        assertEquals("/questions", server.takeRequest().path)
        assertEquals("help@portal.test", fromServer.email)
        assertEquals(listOf(QuestionModel("Q", "A")), fromServer.questions)

        assertEquals(SupportRepository.getDefaultQuestions(), SupportRepository.getQuestions())
    }
}
