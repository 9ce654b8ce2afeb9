package ru.zalvitia.smartstaff

import okhttp3.mockwebserver.MockWebServer
import ru.zalvitia.smartstaff.customview.pinlockview.PinLockView
import ru.zalvitia.smartstaff.data.api.SmartStaffGlobalApi
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffGlobalApiProvider

/** Points the global API (portal list, support questions) at [server]: its provider's lazy is filled with one built alike. */
fun useLocalGlobalApi(server: MockWebServer) {
    val lazy = SmartStaffGlobalApiProvider.api
    lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(
        lazy,
        RetrofitProvider.createRetrofit(BaseOkHttpClientDirector().client, server.url("/").toString())
            .create(SmartStaffGlobalApi::class.java)
    )
}

/** Taps [pin] on the keypad, whose keys 1-9 stand at positions 0-8 and 0 at position 10. */
fun PinLockView.enterPin(pin: String) = pin.forEach { digit ->
    awaitOnMain { findViewHolderForAdapterPosition(if (digit == '0') 10 else digit - '1') }.itemView.performClick()
}
