/*
 * Feeds RemoteMessage data pushes into an AppFirebaseMessagingService built by Robolectric, then
 * checks what the shadow NotificationManager records. signIn installs a fake keystore, sets an
 * active account and accepts portal.test. push wraps a JSON payload with id, version and payload
 * type, and awaitNotifications polls until something is posted. The cases are a news push that is
 * shown, pushes dropped for a newer version or another portal, and a broken payload followed by a
 * good one. The last case is two chat messages merged into one messaging-style notification while
 * their avatars load from a MockWebServer.
 */
package ru.zalvitia.smartstaff.data.firebase

import account.AccountModel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.awaitOnMain
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import securestore.FakeAndroidKeyStore

/** A data push becomes a notification whose tap opens the app on the push's deep link. */
@RunWith(AppTestRunner::class)
class AppFirebaseMessagingServiceTest {

    /**
     * The shadow records every posted notification, so the tests read notifications back without a
     * device.
     */
    private val notifications = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    /**
     * This server serves the sender photos for the chat test only.
     */
    @get:Rule val avatars = MockWebServer()

    /**
     * The chat test enables a feature, so features are reset after every test.
     */
    @After
    fun resetFeatures() = PortalFeaturesRepository.resetFeatures()

    @Before
    fun signIn() = runBlocking {
        // The fake keystore is installed before the account with its token is set.
        FakeAndroidKeyStore.install()
        MultiAccountRepository.activeAccount = AccountModel(id = 1, portal = "portal.test", _token = "t".encodeToByteArray())
        // Pushes whose domain is portal.test match this accepted portal, and other.test does not.
        PortalsRepository.setAcceptedPortalUrl("portal.test")
    }

    private fun push(
        version: String,
        domain: String,
        payload: String = """{"url":"smartstaff://open?type=news&id=5","title":"Hello","body":"News body","domain":"$domain"}""",
        payloadType: String = "news",
    ) {
        val message = RemoteMessage.Builder("app")
            .setData(mapOf("id" to "push1", "version" to version, "payloadType" to payloadType, "payload" to payload))
            .build()
        // Each push gets a freshly created service, and the message goes straight to
        // onMessageReceived.
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    /**
     * Polls up to 400 times with 50 ms sleeps, about 20 seconds in all. It returns the count as
     * soon as any notification exists, and otherwise returns the count after the last wait.
     */
    private fun awaitNotifications(): Int {
        repeat(400) {
            if (notifications.allNotifications.isNotEmpty()) return notifications.allNotifications.size
            Thread.sleep(50)
        }
        return notifications.allNotifications.size
    }

    @Test
    fun newsPushShowsANotificationThatOpensItsLink() {
        push(version = "1", domain = "portal.test")

        assertEquals(1, awaitNotifications())
        val notification = notifications.allNotifications.single()
        assertEquals("Hello", notification.extras.getString("android.title"))
        // Tapping the notification must open an intent whose data is the push's url.
        assertEquals(
            Uri.parse("smartstaff://open?type=news&id=5"),
            shadowOf(notification.contentIntent).savedIntent.data
        )
    }

    @Test
    fun pushesForANewerVersionOrAnotherPortalAreDropped() {
        // The test expects version 1.5 to be dropped, and the version-1 push for other.test as
        // well.
        push(version = "1.5", domain = "portal.test")
        push(version = "1", domain = "other.test")

        // Nothing is expected to arrive here, so awaitNotifications runs its full polling time.
        assertEquals(0, awaitNotifications())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aPushWhosePayloadLacksAFieldIsDroppedAndTheNextOneShown() {
        // This payload lacks url and domain; it must be dropped without stopping the next push
        // from being shown.
        push(version = "1", domain = "portal.test", payload = """{"title":"Hello","body":"News body"}""")
        push(version = "1", domain = "portal.test")

        assertEquals(1, awaitNotifications())
    }

    @Test
    fun twoMessagesOfAChatArrivingTogetherBothShowInItsNotification() {
        // The photo loader's user-agent header needs it; Robolectric has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Chat pushes are tried with the chat feature enabled.
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_CHAT, true)
        // The senders' photos come a moment later, as over a network
        repeat(2) { avatars.enqueue(MockResponse().setResponseCode(404).setHeadersDelay(300, TimeUnit.MILLISECONDS)) }
        // Both pushes carry id chat-1, so they should share one notification. Each avatar answers
        // 404 after 300 ms, so both messages arrive before either photo.
        listOf("First", "Second").forEach { body ->
            val payload = """{"id":"chat-1","title":"Anna","body":"$body","domain":"portal.test","url":"smartstaff://open?type=chat","authorImageURL":"${avatars.url("/$body.png")}"}"""
            push(version = "1", domain = "portal.test", payload = payload, payloadType = "chat")
        }

        // Gives the message texts of the only notification, or null while there is none or more
        // than one. The texts are sorted before comparison because the two can be posted in either
        // order.
        fun messages() = notifications.allNotifications.singleOrNull()
            ?.let { NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) }?.messages?.map { it.text.toString() }
        // The photo loader answers on the main thread; the two may be posted in either order
        assertEquals(listOf("First", "Second"), awaitOnMain { messages()?.takeIf { it.size == 2 } }.sorted())
    }
}
