package ru.zalvitia.smartstaff

import android.content.Intent
import android.os.Looper
import android.os.UserManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.customview.pinlockview.PinLockView
import ru.zalvitia.smartstaff.data.api.SmartStaffGlobalApi
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffGlobalApiProvider

/**
 * Starts the default FirebaseApp once per JVM with test options standing for the owner's google-services settings.
 * Data collection is switched off before the eager components (Crashlytics, Remote Config, Messaging) start: while
 * the user is locked FirebaseApp holds them back until the unlock broadcast, as after a direct boot. So no Firebase
 * library sends anything. Crashlytics' crash handler, which ends the process (the test JVM) when no handler was set
 * before it, is taken out again.
 */
fun useTestFirebase() {
    val app = RuntimeEnvironment.getApplication()
    if (FirebaseApp.getApps(app).isNotEmpty()) return
    val users = shadowOf(app.getSystemService(UserManager::class.java))
    users.setUserUnlocked(false)
    val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    val options = FirebaseOptions.Builder()
        .setApplicationId("1:1000000000:android:0123456789abcdef")
        .setApiKey("AIzaTestKey" + "0".repeat(28))
        .setProjectId("smartstaff-test")
        .setGcmSenderId("1000000000")
        .build()
    FirebaseApp.initializeApp(app, options)!!.setDataCollectionDefaultEnabled(false)
    FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(false)
    users.setUserUnlocked(true)
    app.sendBroadcast(Intent(Intent.ACTION_USER_UNLOCKED))
    shadowOf(Looper.getMainLooper()).idle()
    Thread.setDefaultUncaughtExceptionHandler(crashHandler)
}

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
