/*
 * Attaches a device description header to each request as semicolon-separated key=value pairs. The
 * pairs carry the Android ID, the OS release and a fixed app version string.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import android.os.Build
import android.provider.Settings
import okhttp3.Interceptor
import okhttp3.Response
import app.state.AppState

class UserAgentInterceptor : Interceptor {
    companion object {
        private const val TOKEN_HEADER = "X-CFC-UserAgent"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read again on every request through the application context held in AppState.
        val androidId: String = Settings.Secure.getString(
            AppState.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val deviceID = "DeviceID=${androidId};DeviceType=Android;OsVersion=${Build.VERSION.RELEASE};AppVersion=4.4.2876"
        val requestBuilder = chain.request().newBuilder()
            .addHeader(TOKEN_HEADER, deviceID)

        return chain.proceed(requestBuilder.build())
    }
}
