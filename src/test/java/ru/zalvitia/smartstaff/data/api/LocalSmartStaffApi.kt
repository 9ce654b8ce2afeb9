package ru.zalvitia.smartstaff.data.api

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import securestore.FakeAndroidKeyStore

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
