/*
 * Opens the birthday screen for a named colleague and checks that its card has been laid out with
 * a non-zero size. It then taps the toolbar's share item and follows the single navigation command
 * that the tap issues, an activity screen whose chooser intent wraps a share intent carrying a
 * stream Uri. That Uri must end in birthday.jpg, and the file images/birthday.jpg under the app's
 * external Pictures directory must not be empty. The router's navigator is removed after each
 * test.
 */
package ru.zalvitia.smartstaff.ui.birthday

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.ActivityScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import securestore.FakeAndroidKeyStore
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.forgetFileProviderRoots
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import java.io.File

/** The birthday card is shown and «Поделиться» shares the image that it is drawn into. */
@RunWith(AppTestRunner::class)
class BirthdayFragmentTest {

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun birthdayCardIsSharedAsAnImage() {
        // the share's analytics event reads the portal's features from the secure preferences
        FakeAndroidKeyStore.install()
        forgetFileProviderRoots()
        val fragment = openScreen(Screens.BirthdayScreen("Вера"))
        // Running the main looper's pending tasks lets the card be measured and laid out; a zero
        // width or height would leave nothing to draw into the image.
        shadowOf(Looper.getMainLooper()).idle()
        val card = fragment.requireView().findViewById<View>(R.id.clBirthdayCard)
        assertTrue(card.width > 0 && card.height > 0)
        // Recording starts only after the screen is open, so the single command checked below is
        // the one the share tap issues.
        val routes = recordRoutes()

        fragment.requireView().findViewById<Toolbar>(R.id.birthdayToolbar).menu.performIdentifierAction(R.id.shareItem, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The intent is built from the ActivityScreen with the fragment's context, as a navigator
        // would build it; its EXTRA_INTENT holds the share intent.
        val chooser = ((routes.single() as Forward).screen as ActivityScreen).createIntent(fragment.requireContext())
        @Suppress("DEPRECATION")
        val image = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("birthday.jpg", image.lastPathSegment)
        // Looking at the file on disk shows that the card was actually written, not only named in
        // the Uri.
        val file = File(fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images/birthday.jpg")
        assertTrue(file.length() > 0)
    }
}
