package ru.zalvitia.smartstaff.ui.login.create_pin_code

import android.os.Looper
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.BiometricRepository
import ru.zalvitia.smartstaff.ui.Screens
import securestore.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class CreatePinCodePresenterTest {

    private val applied = mutableListOf<Command>()

    @Before
    fun attach() {
        FakeAndroidKeyStore.install()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                applied += commands
            }
        })
    }

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test
    fun thePinIsSavedOnlyWhenTheRepeatMatchesAndThenTheAppOpens() {
        val presenter = CreatePinCodePresenter(null)
        val looper = shadowOf(Looper.getMainLooper())

        presenter.acceptNewPinCode("1111")
        looper.idleFor(Duration.ofMillis(100))
        presenter.acceptNewPinCode("2222")
        looper.idle()
        assertTrue(applied.isEmpty())
        assertNotEquals(PinCodeHashUtils.hash("2222"), PinCodeRepository.getSavedPinCodeHash())

        presenter.acceptNewPinCode("1111")
        looper.idle()
        assertEquals(PinCodeHashUtils.hash("1111"), PinCodeRepository.getSavedPinCodeHash())
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        // The biometric offer comes next where the device has it, else the app itself.
        val next = if (BiometricRepository.hasBiometric()) Screens.BiometricScreen(null) else Screens.AppScreen(null)
        assertEquals(next.screenKey, (applied.last() as Replace).screen.screenKey)
    }
}
