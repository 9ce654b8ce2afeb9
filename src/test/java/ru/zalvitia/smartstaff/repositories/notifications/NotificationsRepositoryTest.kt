/*
 * Checks NotificationsRepository against a MockWebServer whose answers are queued in order with
 * answer. The first page is requested from /v6/notifications, with the unread-only flag and type
 * filters mapped to query parameters. Read-all is sent as a POST, and the loaded page is stored
 * where notificationsDao finds it by offset. Each test clears all tables first, so no cached page
 * from another test is seen.
 */
package ru.zalvitia.smartstaff.repositories.notifications

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams
import ru.zalvitia.smartstaff.ui.notifications.list.model.NotificationFilter
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.useLocalApi

/** Notifications inbox: first page, filters, read all. */
@RunWith(AppTestRunner::class)
class NotificationsRepositoryTest {

    /**
     * The rule starts a fresh server for each test and shuts it down afterwards.
     */
    @get:Rule val server = MockWebServer()
    /**
     * One unread notification with id n1 and title Title.
     */
    private val item = """{"date":"2026-12-01T10:00:00","id":"n1","image":{"assetName":"a","url":"u"},"isRead":false,
        "number":"1","text":"Body","title":"Title","type":{"id":"news","name":"News"},"deeplink":null}"""

    @Before
    fun setUp() {
        useLocalApi(server)
        // The cached page (the inbox screen's test fills it) outlives a test; this one starts with none.
        runBlocking { SmartStaffDatabase.clearAllTablesSuspended() }
    }

    @Test
    fun firstPageComesFromTheServerAndReadAllIsPosted() = runBlocking {
        // Answers are taken in order: the list for loadFirstPage, then an empty object for the
        // read-all POST.
        server.answer("[$item]")
        server.answer("{}")

        // toList collects the whole flow; exactly one page is expected, holding the one item.
        val pages = NotificationsRepository.loadFirstPage(10, "", null).toList()
        assertEquals(listOf("Title"), pages.single().map { it.title })
        val url = server.takeRequest().requestUrl!!
        assertEquals("/v6/notifications", url.encodedPath)
        // With no params, no read filter is added to the query.
        assertNull(url.queryParameter("isRead[eq]"))

        NotificationsRepository.readAllNotifications()
        val readAll = server.takeRequest()
        assertEquals("POST", readAll.method)
        assertEquals("/v6/notifications/read/all", readAll.path)
    }

    @Test
    fun unreadOnlyAndTypeFiltersGoIntoTheQuery() = runBlocking {
        server.answer("[$item]")
        val params = ListParams(filters = listOf(NotificationFilter("news"), NotificationFilter("tasks")), showOnlyUnread = true)

        NotificationsRepository.loadFirstPage(10, "", params).toList()

        val url = server.takeRequest().requestUrl!!
        // showOnlyUnread becomes isRead[eq]=false, and the type ids are joined with ';' in the
        // order given.
        assertEquals("false", url.queryParameter("isRead[eq]"))
        assertEquals("news;tasks", url.queryParameter("type.id[in]"))
    }

    @Test
    fun storedFirstPageIsFoundByZeroBasedPosition() = runBlocking {
        server.answer("[$item]")

        NotificationsRepository.loadFirstPage(10, "", null).toList()

        // Offset 0 finds the first stored row, the one just loaded.
        assertEquals("n1", SmartStaffDatabase.database.notificationsDao.getNotificationIdWithOffset(0))
    }
}
