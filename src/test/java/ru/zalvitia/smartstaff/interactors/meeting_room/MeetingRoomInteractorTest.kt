package ru.zalvitia.smartstaff.interactors.meeting_room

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
class MeetingRoomInteractorTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun meetingRoomGetsTheSignedInUserWithoutAvatarWhenNoneIsSet() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":{"id":"me","name":"Ivanov Ivan","email":"i@co.test","imageURL":null}}"""
        ))
        ProfileRepository.setCellPhone("") // caches the signed-in user the server returns

        val info = MeetingRoomInteractor().loadMeetingRoomUserInfo()

        assertEquals(MeetingRoomUserInfo("Ivanov Ivan", "i@co.test", null), info)
    }
}
