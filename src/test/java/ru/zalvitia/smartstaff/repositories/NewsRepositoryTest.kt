/*
 * Tests the news feed and article. loadFirstNewsPage emits pages of articles, and without search
 * params the page is stored. Sorting, filter and search text go into query parameters, and then
 * exactly one page is emitted. updateNewsLike sends a like and keeps the likes it returns, so
 * getLikesForNews reads the server's new count. getNewsDetail and sendComment use the v5 news
 * endpoints.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters
import ru.zalvitia.smartstaff.ui.profile.models.NewsSearchParams
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting
import ru.zalvitia.smartstaff.useLocalApi

/** News feed (page, filter/sort/search, like) and news article (detail, comment). */
@RunWith(AppTestRunner::class)
class NewsRepositoryTest {

    /**
     * No useLocalApi at construction; setUp points the API at the server before each test.
     */
    @get:Rule val server = MockWebServer()
    /**
     * One article, with a like count of 2 before any like.
     */
    private val article = """{"id":"a1","date":"2026-12-01T10:00:00","title":"Holiday party","type":"News",
        "likes":{"userLike":false,"enabled":true,"showCount":true,"count":2}}"""

    @Before
    fun setUp() {
        useLocalApi(server)
    }

    /**
     * Runs the load on the io scheduler, waits up to ten seconds for it to finish and fails on any
     * error. Each emitted page becomes its list of titles.
     */
    private fun firstPage(params: NewsSearchParams): List<List<String>> =
        NewsRepository.loadFirstNewsPage(10, "", params).subscribeOn(Schedulers.io()).test().awaitDone(10, TimeUnit.SECONDS)
            .assertNoErrors().values().map { page -> page.map { it.title } }

    @Test
    fun feedIsStoredAndALikeIsSavedForTheArticle() = runBlocking(Dispatchers.IO) {
        // Feed reply first, then the like reply, in call order.
        server.answer("[$article]")
        server.answer("""{"userLike":true,"enabled":true,"showCount":true,"count":3}""")

        // last() takes the server's page, after any stored page emitted before it.
        assertEquals(listOf("Holiday party"), firstPage(NewsSearchParams()).last())
        val url = server.takeRequest().requestUrl!!
        assertEquals("/v6/news", url.encodedPath)
        // Default params sort by -date.
        assertEquals("-date", url.queryParameter("sort_by"))

        // first() takes the first value the like flow emits.
        val like = NewsRepository.updateNewsLike("a1", true).first()
        // A true like is sent as value=1 in the query.
        assertEquals("/v5/news/a1/likes?value=1", server.takeRequest().path)
        assertTrue(like.isUserLike)
        // The count read back is 3 from the like reply, not the 2 in the feed, so the like reply
        // replaced the stored likes.
        assertEquals(3, NewsRepository.getLikesForNews("a1").blockingFirst().count)
    }

    @Test
    fun filterSortAndSearchGoIntoTheQueryAndSkipTheCache() {
        server.answer("[$article]")

        // Popularity sort, unread filter and a search text together.
        val pages = firstPage(NewsSearchParams(NewsSorting.BY_POPULARITY, NewsFilters.UNREAD, "party"))

        // Exactly one page is emitted, with no stored page before it.
        assertEquals(listOf(listOf("Holiday party")), pages)
        val url = server.takeRequest().requestUrl!!
        // Popularity sorting becomes -likes.count.
        assertEquals("-likes.count", url.queryParameter("sort_by"))
        // The unread filter becomes views.userView[eq]=false.
        assertEquals("false", url.queryParameter("views.userView[eq]"))
        // The search text becomes title[like].
        assertEquals("party", url.queryParameter("title[like]"))
    }

    @Test
    fun articleIsReadAndACommentIsPosted() = runBlocking(Dispatchers.IO) {
        // Detail reply first, then the comment reply.
        server.answer("""{"id":"a1","title":"Holiday party","text":"Friday"}""")
        server.answer("""{"id":"c1","text":"Great"}""")

        assertEquals("Friday", NewsRepository.getNewsDetail("a1").first().text)
        // Detail is asked for by id under v5.
        assertEquals("/v5/news/a1", server.takeRequest().path)

        // The flow emits the comment the server returns.
        assertEquals("c1", NewsRepository.sendComment("a1", "Great", null, false).first().id)
        val post = server.takeRequest()
        assertEquals("/v5/news/a1/comments", post.path)
        // Only the comment text is looked for in the body.
        assertTrue(post.body.readUtf8().contains("Great"))
    }
}
