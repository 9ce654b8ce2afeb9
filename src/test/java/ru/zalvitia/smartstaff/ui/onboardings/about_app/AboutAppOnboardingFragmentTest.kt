/*
 * Opens the about-app onboarding in a host activity with a given title, then recreates the
 * activity as a configuration change would. It checks that the restored fragment still shows that
 * title.
 */
package ru.zalvitia.smartstaff.ui.onboardings.about_app

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class AboutAppOnboardingFragmentTest {

    @Test(timeout = 60_000)
    fun theOnboardingKeepsItsTitleAfterTheScreenTurns() {
        FakeAndroidKeyStore.install()
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        openScreen(Screens.AboutAppOnboardingScreen("О приложении"), host)

        // recreate() destroys the activity and builds a new one, so the fragment and its view are
        // restored from saved state.
        host.recreate()

        // single() requires the recreated activity to hold only the restored fragment, with no
        // second copy.
        val onboarding = host.get().supportFragmentManager.fragments.single() as AboutAppOnboardingFragment
        assertEquals("О приложении", onboarding.requireView().findViewById<TextView>(R.id.aboutAppTitleTextView).text.toString())
    }
}
