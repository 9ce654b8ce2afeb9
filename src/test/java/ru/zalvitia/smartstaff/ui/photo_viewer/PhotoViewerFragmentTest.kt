/*
 * Checks that the photo viewer survives the system recreating its activity from saved state. The
 * viewer is added to a ScreenHostActivity in a plain fragment transaction. The test then pauses
 * the activity, saves its state into a Bundle, stops it and builds a second activity from that
 * Bundle. The one restored fragment must show a drawable again, so the photo it shows has to come
 * back from the fragment's saved state, since the screen object is not handed to the second
 * activity.
 */
package ru.zalvitia.smartstaff.ui.photo_viewer

import android.os.Bundle
import android.widget.ImageView
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class PhotoViewerFragmentTest {

    /**
     * Runs before each test, so the keystore is in place before any part of the app needs it.
     */
    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @Test(timeout = 60_000)
    fun theViewerThatTheSystemRecreatesShowsItsPhotoAgain() {
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val manager = host.get().supportFragmentManager
        val screen = Screens.PhotoViewerScreen(ImageHolder.Resource(R.drawable.placeholder_image), null)
        // commitNow adds the fragment at once, so it is in the manager before the state is saved.
        manager.beginTransaction().add(android.R.id.content, screen.createFragment(manager.fragmentFactory)).commitNow()

        // The process ends in the background; the activity comes back from its saved state.
        val state = Bundle()
        host.pause().saveInstanceState(state).stop()
        // A new activity gets only the Bundle; its fragment manager rebuilds the viewer through
        // the fragment factory.
        val restored = Robolectric.buildActivity(ScreenHostActivity::class.java).setup(state).get()

        val fragment = restored.supportFragmentManager.fragments.single() as PhotoViewerFragment
        // Waits until the image view has a drawable; null means the photo was not loaded again.
        awaitOnMain { fragment.requireView().findViewById<ImageView>(R.id.photoImageView).drawable }
    }
}
