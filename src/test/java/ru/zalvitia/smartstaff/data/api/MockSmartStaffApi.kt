package ru.zalvitia.smartstaff.data.api

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider

/** Points findApi() at [server]: RetrofitService builds its clients first, then the primary API is swapped. */
fun useMockSmartStaffApi(server: MockWebServer) {
    RetrofitService.connectionCheckerApi
    SmartStaffApiProvider.primaryApi = RetrofitProvider.createRetrofit(OkHttpClient(), server.url("/").toString())
        .create(SmartStaffApi::class.java)
}
