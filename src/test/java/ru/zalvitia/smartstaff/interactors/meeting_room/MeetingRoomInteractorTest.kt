/*
 * Checks that loadMeetingRoomUserInfo builds its name, email and avatar from the cached signed-in
 * user. A null imageURL leaves the avatar null.
 */
package ru.zalvitia.smartstaff.interactors.meeting_room

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class MeetingRoomInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun meetingRoomGetsTheSignedInUserWithoutAvatarWhenNoneIsSet() = runBlocking {
        // The one reply, taken by the request setCellPhone makes.
        server.answer("""{"id":"me","name":"Ivanov Ivan","email":"i@co.test","imageURL":null}""")
        ProfileRepository.setCellPhone("") // caches the signed-in user the server returns

        // Called only after the user is cached, so the info comes from that cache.
        val info = MeetingRoomInteractor().loadMeetingRoomUserInfo()

        // Equality covers all three fields, including the null avatar.
        assertEquals(MeetingRoomUserInfo("Ivanov Ivan", "i@co.test", null), info)
    }
}
