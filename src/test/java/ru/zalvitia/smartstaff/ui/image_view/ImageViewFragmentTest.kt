/*
 * Checks that the image preview keeps its bitmap and its accept button after the host activity is
 * recreated. The photo is passed in the screen's bundle under CameraUtils.ARG_SRC_BITMAP. The host
 * is then recreated, and the single fragment it restores is checked.
 */
package ru.zalvitia.smartstaff.ui.image_view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details.CameraUtils
import ru.zalvitia.smartstaff.ui.openScreen
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class ImageViewFragmentTest {

    @Test(timeout = 60_000)
    fun theAvatarPreviewShowsThePhotoAndItsAcceptButtonAgainAfterTheScreenTurns() {
        FakeAndroidKeyStore.install()
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        // An 8 by 8 bitmap is enough to give the image view a non-null drawable.
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        openScreen(Screens.ImageViewScreen(bundleOf(CameraUtils.ARG_SRC_BITMAP to photo), "avatar", true), host)

        // Recreation rebuilds the activity, so the fragment and its bitmap argument come back from
        // saved state.
        host.recreate()

        // single() fails if recreation leaves no fragment or more than one.
        val view = host.get().supportFragmentManager.fragments.single().requireView()
        assertNotNull(view.findViewById<ImageView>(R.id.imageViewImage).drawable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.imageViewAcceptButton).visibility)
    }
}
