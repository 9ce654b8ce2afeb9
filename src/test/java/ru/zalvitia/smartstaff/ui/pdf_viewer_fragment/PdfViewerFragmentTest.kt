package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.ActivityScreen
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.forgetFileProviderRoots
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J69: the PDF viewer opened by its route downloads the document, shows it and shares it, or shows an error. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    @Test(timeout = 60_000)
    fun theDownloadedDocumentIsShownAndSharedAndAMissingOneShowsAnError() {
        forgetFileProviderRoots()
        useLocalApi(server)
        server.enqueue(MockResponse().setBody("%PDF-1.4 test"))
        server.enqueue(MockResponse().setResponseCode(404))
        val applied = mutableListOf<Command>()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        applied.clear() // commands left pending by earlier tests arrive first
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        fun open(path: String) = Screens.PdfViewerScreen("Report", server.url(path).toString())
            .createFragment(activity.supportFragmentManager.fragmentFactory)
            .also { activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow() }

        val shown = open("/files/report.pdf").requireView()
        awaitOnMain { shown.findViewById<View>(R.id.pdfView).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("/files/report.pdf", server.takeRequest().path)
        val toolbar = shown.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Report", toolbar.title.toString())
        applied.clear()
        toolbar.menu.performIdentifierAction(R.id.shareItem, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = ((applied.single() as Forward).screen as ActivityScreen).createIntent(activity)
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("%PDF-1.4 test", activity.contentResolver.openInputStream(stream)!!.reader().readText())

        val missing = open("/files/missing.pdf").requireView()
        awaitOnMain { missing.findViewById<View>(R.id.loadingLayout).takeIf { it.visibility != View.VISIBLE } }
        assertFalse(missing.findViewById<View>(R.id.pdfView).visibility == View.VISIBLE)
        assertFalse(missing.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.shareItem).isVisible)
    }
}
