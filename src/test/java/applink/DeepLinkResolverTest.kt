/*
 * Checks DeepLinkResolver.resolve on parsed link strings. Each supported kind of link yields its
 * entity with values taken from the host, path or query, and malformed, unknown or null input
 * yields null.
 */
package applink

import android.net.Uri
import applink2.ChatAppLinkEntity
import applink2.HolidayPlanningAppLinkEntity
import applink2.MeetingRoomAppLinkEntity
import applink2.SudirAuthSuccessAppLinkEntity
import applink2.WebUrlAppLinkEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class DeepLinkResolverTest {

    private fun resolve(link: String) = DeepLinkResolver.resolve(Uri.parse(link))

    @Test
    fun linkTypesResolveToTheirEntities() {
        // assertSame requires that very singleton, whatever the query holds.
        assertSame(SudirAuthSuccessAppLinkEntity, resolve("smartstaff://sudirOAuth?code=1"))
        // The single path segment becomes the room id.
        assertEquals(MeetingRoomAppLinkEntity("room7"), resolve("https://meet.smartstaff.local/room7"))
        // Parameters absent from the link come back as null in the entity.
        assertEquals(
            ChatAppLinkEntity("portal.test", "topic1", null, null, "Team"),
            resolve("smartstaff://open?type=chat&domain=portal.test&id=topic1&title=Team")
        )
        assertEquals(
            WebUrlAppLinkEntity("portal.test", "https://portal.test/page"),
            resolve("smartstaff://open?type=webUrl&domain=portal.test&webViewUrl=https://portal.test/page")
        )
        // Only the id is checked here, though the link also carries domain and year.
        val holiday = resolve("smartstaff://open?type=holidayPlanning&id=h1&domain=portal.test&year=2026")
        assertEquals("h1", (holiday as HolidayPlanningAppLinkEntity).id)
    }

    @Test
    fun malformedLinksResolveToNothing() {
        // Each case must give null rather than throw: a webUrl with no domain and a value that is
        // not a URL, an empty id, an unknown type and a null Uri.
        assertNull(resolve("smartstaff://open?type=webUrl&webViewUrl=not-a-url"))
        assertNull(resolve("smartstaff://open?type=holidayPlanning&id="))
        assertNull(resolve("smartstaff://open?type=unknown&id=1"))
        assertNull(DeepLinkResolver.resolve(null))
    }
}
