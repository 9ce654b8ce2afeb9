package ru.zalvitia.smartstaff

import app.state.AppState
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.core.utils.AppInfoReport

@RunWith(RobolectricTestRunner::class)
class BasicAppTest {

    @Test
    fun startSetsTheAppWideContextAndBuildInfo() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BasicApp.context)
        assertSame(app, AppState.applicationContext)
        assertTrue(AppInfoReport.buildDeviceInfo().startsWith("Application Version: 1.0 (1)\n"))
    }
}
