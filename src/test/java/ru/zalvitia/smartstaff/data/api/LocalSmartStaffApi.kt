package ru.zalvitia.smartstaff.data.api

import android.provider.Settings
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import securestore.FakeAndroidKeyStore

/** Tests' helper: points the API that findApi() hands out at a local MockWebServer. */
object LocalSmartStaffApi {

    fun start(): MockWebServer {
        FakeAndroidKeyStore.install()
        // UserAgentInterceptor reads the device id; the emulated device has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        val server = MockWebServer().apply { start() }
        RetrofitService.connectionCheckerApi // runs the object's own set-up first
        val api = SmartStaffApiProvider.createSmartStaffApi(server.url("/mobileproxy/").toString(), false)
        SmartStaffApiProvider.primaryApi = api
        SmartStaffApiProvider.secondaryApi = api
        return server
    }
}

/**
 * Points findApi() at this local server. The portal's preferences need the keystore; RetrofitService builds its own clients first, then both
 * API slots (GOST and non-GOST) take one built by RetrofitProvider for the server's URL.
 */
fun MockWebServer.pointSmartStaffApiHere() {
    FakeAndroidKeyStore.install()
    RetrofitService.connectionCheckerApi
    val api = RetrofitProvider.createRetrofit(OkHttpClient(), url("/mobileproxy/").toString())
        .create(SmartStaffApi::class.java)
    SmartStaffApiProvider.primaryApi = api
    SmartStaffApiProvider.secondaryApi = api
}
