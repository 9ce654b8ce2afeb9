package ru.zalvitia.smartstaff.interactors.dss

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.interactors.dss.models.DssError

/** J68: the console's first command; the SDK's own start-up checks refuse this machine. */
@RunWith(RobolectricTestRunner::class)
class DssCommandsInteractorTest {

    private fun <T> runOnMainLooper(block: suspend () -> T): Result<T> {
        val call = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        repeat(200) {
            if (call.isCompleted) return call.getCompleted()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("the SDK never called back")
    }

    @Test
    fun initRefusedBySdkSurfacesAsNotInitialized() {
        val result = runOnMainLooper { DssCommandsInteractor().initMyDss() }

        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is DssError.MyDssNotInitialized)
    }

    @Test
    fun commandsBeforeInitAreRefused() {
        val result = runOnMainLooper { DssCommandsInteractor().acceptAccountChanges() }

        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is DssError.MyDssNotInitialized)
    }
}
