package ru.zalvitia.smartstaff.interactors

import app.database.model.AccountDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class BlackListInteractorTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun blockedUsersAreLoadedByTheIdsKeptLocally() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":[{"id":"u1","name":"Ivanov Ivan","position":"Dev"},{"id":"u2","name":"Petrov Petr"}]}"""
        ))
        withContext(Dispatchers.IO) {
            // Blocked users are kept per account: only the signed-in one can block.
            SmartStaffDatabase.accountDataBase.accountDao
                .upsert(AccountDbModel(id = 1, name = "me", _token = "t".encodeToByteArray(), active = true))
            BlackListRepository.addBlockedUserInDatabase("u1")
            BlackListRepository.addBlockedUserInDatabase("u2")
        }

        val users = withTimeout(10_000) { BlackListInteractor().blockedUsersFlow.first { it.isNotEmpty() } }

        val url = server.takeRequest().requestUrl!!
        assertEquals("/v6/employees", url.encodedPath)
        assertEquals(setOf("u1", "u2"), url.queryParameter("id[in]")!!.split(";").toSet())
        assertEquals(listOf("Ivanov Ivan", "Petrov Petr"), users.map { it.name })
        assertEquals("Dev", users.first().position)
    }
}
