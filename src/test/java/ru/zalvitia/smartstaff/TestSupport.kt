package ru.zalvitia.smartstaff

import android.os.Looper
import android.provider.Settings
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.di.api.SmartStaffApiProvider
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import securestore.FakeAndroidKeyStore
import securestore.SecurePreferences

/**
 * Points findApi() and findAuthApi() at [server]: the app builds its clients for a stored portal on first use, then
 * the APIs are rebuilt by the app's own providers against the local server. A device has an
 * ANDROID_ID, which the user-agent header needs; Robolectric has none.
 */
fun useLocalApi(server: MockWebServer) {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    FakeAndroidKeyStore.install()
    SecurePreferences.portalPrefs.edit().putString("portal", "localhost").commit()
    RetrofitService.connectionCheckerApi
    SmartStaffApiProvider.primaryApi =
        SmartStaffApiProvider.createSmartStaffApi(server.url("/").toString(), isGostBuild = false)
    // Local feature overrides outlive a test (the dev tools write them); the GOST slots lead here too.
    PortalFeaturesRepository.resetFeatures()
    SmartStaffApiProvider.secondaryApi = SmartStaffApiProvider.primaryApi
    SmartStaffAuthApiProvider.primaryAuthApi =
        SmartStaffAuthApiProvider.createSmartStaffAuthApi(server.url("/").toString(), isGostBuild = false)
    SmartStaffAuthApiProvider.secondaryAuthApi = SmartStaffAuthApiProvider.primaryAuthApi
}

/** Enqueues a successful BaseResponse wrapping [data] (JSON). */
fun MockWebServer.answer(data: String) =
    enqueue(MockResponse().setBody("""{"isError":false,"data":$data}"""))

/** Answers every request with the body that [body] gives for it (a test may record the request there). */
fun MockWebServer.answerEach(body: (RecordedRequest) -> String) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = MockResponse().setBody(body(request))
    }
}

/**
 * Answers each request by its path without the query, with a BaseResponse wrapping the JSON that
 * the matching function gives at that moment; a screen's parts ask in no fixed order.
 */
fun MockWebServer.answerByPath(vararg answers: Pair<String, () -> String>) {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val data = answers.firstOrNull { it.first == request.path!!.substringBefore('?') }?.second?.invoke()
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().setBody("""{"isError":false,"data":$data}""")
        }
    }
}

/**
 * Runs the main looper until [read] gives a value (presenters load on IO and show on Main), for up to [seconds] of real
 * time: a loaded machine may take seconds for a first start of Firebase or the encrypted preferences.
 */
fun <T : Any> awaitOnMain(seconds: Long = 20, read: () -> T?): T {
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        read()?.let { return it }
        Thread.sleep(10)
    }
    fail("nothing arrived on the main thread")
    throw AssertionError()
}

/**
 * FileProvider keeps the roots it read, under the first test's data folder, for the whole JVM; each Robolectric test
 * has its own folder, so a test that shares a file makes it read them again.
 */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/**
 * The app reads its files and cache folders once per JVM (core/utils/FileUtils.kt), so they lie under the first test's
 * data folder; the FileProvider roots are read again for those folders.
 */
fun fileProviderRootsForTheAppsFolders() {
    forgetFileProviderRoots()
    val appsFolders = object : android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
        override fun getFilesDir() = ru.zalvitia.smartstaff.core.utils.filesDir
        override fun getCacheDir() = ru.zalvitia.smartstaff.core.utils.cacheDir
    }
    androidx.core.content.FileProvider.getUriForFile(appsFolders, "ru.zalvitia.smartstaff.provider", java.io.File(appsFolders.filesDir, "any"))
}
