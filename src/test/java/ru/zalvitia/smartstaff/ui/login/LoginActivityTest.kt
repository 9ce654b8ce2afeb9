package ru.zalvitia.smartstaff.ui.login

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.create_pin_code.CreatePinCodeFragment
import securestore.FakeAndroidKeyStore

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun loginOpensOnTheStartScreenItWasAskedFor() {
        FakeAndroidKeyStore.install()
        val intent = Screens.LoginScreen(LoginStartScreen.CREATE_PIN_CODE)
            .createIntent(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_login) is CreatePinCodeFragment)
    }
}
