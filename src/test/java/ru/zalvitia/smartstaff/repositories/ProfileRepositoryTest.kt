/*
 * Tests the profile home and photo change. answerEach serves each request by its path and method,
 * not from a queue, so the repository may call in any order and any number of times. /v5/users/me
 * returns the user, and a PATCH to it records the body in patches. /v5/profile/buttons gives the
 * tiles, and /v6/salary/date feeds the averageSalary tile's subtitle; salaryDateFails makes that
 * call answer with an error.
 */
package ru.zalvitia.smartstaff.repositories

import android.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.useLocalApi

/** Profile home (user card and tiles) and change photo, against a local server. */
@RunWith(AppTestRunner::class)
class ProfileRepositoryTest {

    @get:Rule val server = MockWebServer()
    /**
     * Bodies of the PATCH requests, in arrival order.
     */
    private val patches = mutableListOf<String>()
    /**
     * Switched on by a test to make the salary date call fail.
     */
    private var salaryDateFails = false

    @Before
    fun setUp() {
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath) {
                "/v5/users/me" -> if (request.method == "PATCH") {
                    // The body is read once here, since it can be read only once.
                    patches += request.body.readUtf8()
                    """{"isError":false,"data":{"id":"u1","name":"Ivanov Ivan","imageURL":"new.png"}}"""
                } else {
                    """{"isError":false,"data":{"id":"u1","name":"Ivanov Ivan","email":"i@x.ru"}}"""
                }
                "/v5/profile/buttons" -> """{"isError":false,"data":[
                    {"id":"1","idButton":"averageSalary","title":"Salary"},
                    {"id":"2","idButton":"requests","title":"Requests","subtitle":"3"}]}"""
                "/v6/salary/date" -> if (salaryDateFails) """{"isError":true}""" else """{"isError":false,"data":{"type":"advance","date":"2026-12-25T00:00:00"}}"""
                else -> """{"isError":true}"""
            }
        }
        useLocalApi(server)
    }

    @Test
    fun userAndTilesAreLoadedAndCached() = runBlocking {
        // Passing false asks for the user; first() takes its first emission.
        val user = ProfileRepository.getUser(false).first()
        assertEquals("u1", user.id)
        assertEquals("Ivanov Ivan", user.fullName)
        // Loading the user also caches its id.
        assertEquals("u1", ProfileRepository.getCachedUserId())

        val buttons = ProfileRepository.getProfileButtonsFromNetwork()
        assertEquals(listOf("averageSalary", "requests"), buttons.map { it.idButton })
        // The salary date's day and month, joined by a dot, become the averageSalary subtitle.
        assertEquals("25.12", buttons[0].subtitle)
        // The tiles read back from the database equal those loaded from the network.
        assertEquals(buttons, ProfileRepository.getProfileButtonsFromDatabase())
    }

    @Test
    fun aFailingTileValueLeavesTheTileWithoutIt() = runBlocking {
        salaryDateFails = true

        val buttons = ProfileRepository.getProfileButtonsFromNetwork()

        // The failing salary date leaves that subtitle empty, while the other tile keeps its own
        // subtitle.
        assertEquals(listOf("", "3"), buttons.map { it.subtitle })
    }

    @Test
    fun newPhotoIsSentAsBase64AndTheReturnedUserIsCached() = runBlocking {
        val photo = byteArrayOf(1, 2, 3, 4)
        // Sent through the PATCH on /v5/users/me.
        ProfileRepository.setPhoto(photo)

        // Base64.DEFAULT ends the text with a newline, which JSON writes as backslash-n, so the
        // expected text escapes it the same way.
        val encoded = Base64.encodeToString(photo, Base64.DEFAULT).replace("\n", "\\n")
        // single() also checks exactly one PATCH was made.
        assertEquals(true, patches.single().contains(""""image":"$encoded""""))
        // The cached user takes the image from the PATCH reply.
        assertEquals("new.png", ProfileRepository.getCachedUser()!!.imageUrl)
    }
}
