/*
 * Sends one request through a Retrofit API that RetrofitProvider builds on a client holding only
 * UserAgentInterceptor. It then checks that the X-CFC-UserAgent header begins with the device id,
 * the device type and the OsVersion key.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import android.provider.Settings
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.data.api.ConnectionCheckerApi
import ru.zalvitia.smartstaff.di.RetrofitProvider

@RunWith(AppTestRunner::class)
class UserAgentInterceptorTest {

    @get:Rule val server = MockWebServer()

    @Test
    fun everyRequestCarriesTheDeviceHeader() = runBlocking {
        // The test writes its own ANDROID_ID into the secure settings so it can expect that exact
        // value back as DeviceID.
        Settings.Secure.putString(
            RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2"
        )
        server.enqueue(MockResponse().setBody("{}"))
        val client = OkHttpClient.Builder().addInterceptor(UserAgentInterceptor()).build()
        // The base URL ends in a slash, and the assertion below expects check to reach
        // /mobileproxy/settings under it.
        val api = RetrofitProvider.createRetrofit(client, server.url("/mobileproxy/").toString())
            .create(ConnectionCheckerApi::class.java)

        api.check()

        val request = server.takeRequest()
        assertEquals("/mobileproxy/settings", request.path)
        val header = request.getHeader("X-CFC-UserAgent")!!
        // Only the prefix is fixed; the OsVersion value and anything after it are not checked. The
        // header goes in as the failure message.
        assertTrue(header, header.startsWith("DeviceID=a1b2;DeviceType=Android;OsVersion="))
    }
}
