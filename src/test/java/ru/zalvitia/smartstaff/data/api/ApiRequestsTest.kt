/*
 * Builds each API interface with RetrofitProvider.createRetrofit against a MockWebServer based at
 * /mobileproxy/. It checks what goes on the wire (method, path, JSON body and content type) and
 * how canned replies decode. It covers suspend and RxJava calls, a 401 surfacing as HttpException,
 * a truncated body failing with SerializationException, and the field names the server expects.
 */
package ru.zalvitia.smartstaff.data.api

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.data.api.model.GeoPosition
import ru.zalvitia.smartstaff.data.api.model.SignIn
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.confirmation.HolidayModificationNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayPlanningApi
import ru.zalvitia.smartstaff.di.RetrofitProvider

/**
 * The API interfaces as RetrofitProvider builds them, against a local server. Under Robolectric,
 * since coroutines and OkHttp look at android.os.Build when it is on the class path.
 */
@RunWith(AppTestRunner::class)
class ApiRequestsTest {

    @get:Rule val server = MockWebServer()

    /**
     * Every call resolves under /mobileproxy/ unless it is given a full URL, as the Rx login below
     * is.
     */
    private inline fun <reified T> api(): T =
        RetrofitProvider.createRetrofit(OkHttpClient(), server.url("/mobileproxy/").toString())
            .create(T::class.java)

    @Test
    fun loginPostsCredentialsAndDecodesTheToken() = runBlocking {
        server.answer("""{"Status":"Success","Authorization":"tok","user":{"name":"Ivan"}}""")

        val response = api<SmartStaffAuthApi>().auth(SignIn.Request("user", "secret"))

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/mobileproxy/v6/auth/login", request.path)
        // Fields go out under the wire names Login and Password, and foreigncomp is sent as "0"
        // although the request sets no such value.
        assertEquals("""{"Login":"user","Password":"secret","foreigncomp":"0"}""", request.body.readUtf8())
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/json"))
        assertFalse(response.isError)
        // The token comes from the reply's Authorization field, and the user from its nested user
        // object.
        assertEquals("tok", response.data!!.authorization)
        assertEquals("Ivan", response.data!!.user!!.name)
    }

    @Test
    fun portalListIsReadFromTheGlobalApi() = runBlocking {
        // The unknown "extra" key must not stop the decode.
        server.enqueue(MockResponse().setBody(
            """[{"displayName":"Portal","url":"portal.test","logoUrl":"l.png","chatUrl":"chat.test","extra":1}]"""
        ))

        // The portal list's path has no v6 prefix.
        val portals = api<SmartStaffGlobalApi>().getPortals()!!

        assertEquals("/mobileproxy/portals", server.takeRequest().path)
        assertEquals("portal.test", portals.single().url)
        assertEquals("Portal", portals.single().displayName)
    }

    @Test
    fun rxCallFailsWithHttpExceptionOn401() {
        server.enqueue(MockResponse().setResponseCode(401))

        // This overload takes a full URL and calls it as given, so the path is /sudir/login rather
        // than one under /mobileproxy/.
        api<SmartStaffAuthApi>().auth(server.url("/sudir/login").toString()).test()
            .awaitDone(5, TimeUnit.SECONDS)
            .assertError { it is HttpException && it.code() == 401 }
        assertEquals("/sudir/login", server.takeRequest().path)
    }

    @Test
    fun malformedBodyFailsTheCall() {
        // The body breaks off inside an object.
        server.enqueue(MockResponse().setBody("""{"isError":false,"data":{"Status":"""))

        try {
            runBlocking { api<SmartStaffAuthApi>().auth(SignIn.Request("user", "secret")) }
            fail("a truncated body must not decode")
        } catch (e: SerializationException) {
            // expected
        }
    }

    @Test
    fun holidayChangeIsPatchedWithTheWireNames() = runBlocking {
        server.answer("{}")
        val model = HolidayModificationNetworkModel(
            id = "h1", taskId = "t1", startDate = Date(0), endDate = Date(86_400_000L), holidayDays = 2
        )

        api<HolidayPlanningApi>().updateHolidayInHolidayPlan("t1", "h1", model)

        val request = server.takeRequest()
        assertEquals("PATCH", request.method)
        assertEquals("/mobileproxy/v6/holidays/planning/t1/vacations/h1", request.path)
        // On the wire, startDate, endDate and holidayDays become dateStart, dateEnd and days, with
        // the dates as ISO text without a zone.
        assertEquals(
            """{"id":"h1","taskId":"t1","dateStart":"1970-01-01T00:00:00","dateEnd":"1970-01-02T00:00:00","days":2}""",
            request.body.readUtf8()
        )
    }

    @Test
    fun geocoderReplyGivesTheOfficeLongitudeAndLatitude() = runBlocking {
        server.enqueue(MockResponse().setBody(
            """{"response":{"GeoObjectCollection":{"featureMember":[{"GeoObject":{"Point":{"pos":"37.61 55.75"}}}]}}}"""
        ))

        // The "pos" string is split at its space into the two coordinates.
        assertEquals(GeoPosition("37.61", "55.75"), api<YandexGeoMapsApi>().getGeoPosition("Москва"))
    }
}
