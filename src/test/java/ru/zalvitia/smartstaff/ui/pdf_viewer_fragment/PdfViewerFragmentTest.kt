package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.ActivityScreen
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.forgetFileProviderRoots
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

/** The PDF viewer opened by its route downloads the document, shows it and shares it, or shows an error; the photo viewer. */
@RunWith(AppTestRunner::class)
class PdfViewerFragmentTest {

    /**
     * A JUnit rule, so the server is started before each test and shut down after it.
     */
    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun theDownloadedDocumentIsShownAndSharedAndAMissingOneShowsAnError() {
        // Called before the first open, ahead of any file this test shares.
        forgetFileProviderRoots()
        useLocalApi(server)
        // MockWebServer answers queued responses first in, first out: the report gets this body
        // and the later "missing" open gets the 404.
        server.enqueue(MockResponse().setBody("%PDF-1.4 test"))
        server.enqueue(MockResponse().setResponseCode(404))
        val applied = recordRoutes()
        fun open(path: String) = openScreen(Screens.PdfViewerScreen("Report", server.url(path).toString()))

        val fragment = open("/files/report.pdf")
        val shown = fragment.requireView()
        // takeIf yields null until the PDF view is visible, so the wait ends only once the
        // download has been shown.
        awaitOnMain { shown.findViewById<View>(R.id.pdfView).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("/files/report.pdf", server.takeRequest().path)
        val toolbar = shown.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Report", toolbar.title.toString())
        // Drops the routes recorded while opening, so single() below sees only the share command.
        applied.clear()
        toolbar.menu.performIdentifierAction(R.id.shareItem, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = fragment.requireActivity()
        // The share is a Forward to an ActivityScreen whose intent is a chooser wrapping the send
        // intent.
        val chooser = ((applied.single() as Forward).screen as ActivityScreen).createIntent(activity)
        // getParcelableExtra(String) is deprecated from API 33, but it is still the form that
        // works on every API level.
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading the shared URI back must give the exact body the server sent, so the file behind
        // the share is the downloaded one.
        assertEquals("%PDF-1.4 test", activity.contentResolver.openInputStream(stream)!!.reader().readText())

        val missing = open("/files/missing.pdf").requireView()
        // The wait ends when loading is over, whichever way the 404 was handled; the two checks
        // that follow then tell error from success.
        awaitOnMain { missing.findViewById<View>(R.id.loadingLayout).takeIf { it.visibility != View.VISIBLE } }
        assertFalse(missing.findViewById<View>(R.id.pdfView).visibility == View.VISIBLE)
        assertFalse(missing.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.shareItem).isVisible)

        // A chat attachment on the device opens from its file
        val local = File(fragment.requireContext().cacheDir, "contract.pdf").apply { writeText("%PDF-1.4 local") }
        // No response is queued for this open, so the view can only become visible from the local
        // file.
        val attachment = openScreen(Screens.PdfViewerScreen("Contract", Uri.fromFile(local).toString())).requireView()
        awaitOnMain { attachment.findViewById<View>(R.id.pdfView).takeIf { it.visibility == View.VISIBLE } }
    }

    @Test(timeout = 60_000)
    fun thePhotoViewerFillsTheScreenOverTheOneThatOpensIt() {
        useLocalApi(server)
        // The photo is given by URL on the local server.
        val viewer = openScreen(Screens.PhotoViewerScreen(ImageHolder.Url(server.url("/files/photo.png").toString()), null)).requireView()
        val photo = viewer.findViewById<View>(R.id.photoImageView)
        // Waits for layout, since a height of zero would make the equality below pass before the
        // view is measured.
        awaitOnMain { photo.takeIf { it.isShown && it.height > 0 } }
        assertEquals(viewer.height, photo.height)
    }
}
