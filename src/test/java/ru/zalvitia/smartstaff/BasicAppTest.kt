/*
 * Starts the application under AppTestRunner and checks what start-up leaves behind. The same
 * Application instance must sit in BasicApp.context and in AppState.applicationContext. The
 * device-info report must open with the version line, the Chat notification channel must exist,
 * and work tagged analytics must be queued.
 */
package ru.zalvitia.smartstaff

import android.app.NotificationManager
import androidx.work.WorkManager
import app.state.AppState
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.core.utils.AppInfoReport
import ru.zalvitia.smartstaff.utils.notifications.PushChannel

@RunWith(AppTestRunner::class)
class BasicAppTest {

    @Test
    fun startSetsTheAppWideContextAndBuildInfo() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BasicApp.context)
        assertSame(app, AppState.applicationContext)
        assertTrue(AppInfoReport.buildDeviceInfo().startsWith("Application Version: 1.0 (1)\n"))
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertTrue(channels.contains(PushChannel.Chat.id))
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("analytics").get().isNotEmpty())
    }
}
