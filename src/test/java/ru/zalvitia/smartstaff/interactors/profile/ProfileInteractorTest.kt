package ru.zalvitia.smartstaff.interactors.profile

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class ProfileInteractorTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun newCellPhoneIsPatchedAndTheReturnedProfileCached() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan","cellPhone":"9991234567"}}"""
        ))

        ProfileInteractor().setCellPhone("9991234567")

        val patch = server.takeRequest()
        assertEquals("PATCH", patch.method)
        assertEquals("/v5/users/me", patch.path)
        assertEquals("9991234567", Regex("\"cellPhone\":\"([^\"]*)\"").find(patch.body.readUtf8())!!.groupValues[1])
        assertEquals("me", ProfileRepository.getCachedUserId())
    }
}
