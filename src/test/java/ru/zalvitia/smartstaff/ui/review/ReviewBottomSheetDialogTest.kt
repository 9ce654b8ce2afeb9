/*
 * Drives the rating sheet inside a plain host fragment opened by openScreen: it shows the sheet on
 * the host's child fragment manager, taps a star and the send button, then reads the latest toast.
 * The fake keystore is installed before each test, ahead of anything the sheet does.
 */
package ru.zalvitia.smartstaff.ui.review

import android.view.View
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.tap
import securestore.FakeAndroidKeyStore

/** Rate the app: a low mark sent says thanks. */
@RunWith(AppTestRunner::class)
class ReviewBottomSheetDialogTest {

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test(timeout = 60_000)
    fun aSentLowMarkIsThanked() {
        // The host is a bare list-item fragment, used only for its child fragment manager.
        val host = openScreen(FragmentScreen { Fragment(android.R.layout.simple_list_item_1) })
        ReviewBottomSheetDialog.show(host.childFragmentManager, "test")
        // single fails if the sheet was not added or was added more than once; requireView fails
        // if its view is not created yet.
        val sheet = host.childFragmentManager.fragments.single { it is ReviewBottomSheetDialog }.requireView()

        sheet.findViewById<View>(R.id.starImageView2).tap()
        sheet.findViewById<View>(R.id.addButton).tap()
        // awaitOnMain keeps asking for the latest toast text, so the assertion waits for the toast
        // the send raises.
        assertEquals("Спасибо! Отзыв отправлен", awaitOnMain { ShadowToast.getTextOfLatestToast() })
    }
}
