package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.ui.pdf_viewer_fragment.PdfViewerView.UiState
import ru.zalvitia.smartstaff.useLocalApi

/** J69: the PDF viewer downloads the document into the cache and shows it, or shows an error. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerPresenterTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    private class RecordingView : PdfViewerView {
        @Volatile var state: UiState? = null
        override fun showState(state: UiState) { this.state = state }
        override fun generateViewId() = "pdf"
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(path: String): UiState? {
        val view = RecordingView()
        PdfViewerPresenter("doc", server.url(path).toString()).bind(view)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.state != null && view.state !is UiState.Loading) return view.state
            Thread.sleep(50)
        }
        return view.state
    }

    @Test
    fun downloadedDocumentIsShown() {
        server.enqueue(MockResponse().setBody("%PDF-1.4 test"))

        val state = open("/files/report.pdf")

        assertEquals("/files/report.pdf", server.takeRequest().path)
        assertEquals("%PDF-1.4 test", (state as UiState.Success).pdfFile.readText())
    }

    @Test
    fun failedDownloadShowsAnErrorWithRetry() {
        server.enqueue(MockResponse().setResponseCode(404))

        val state = open("/files/missing.pdf")

        assertTrue(state.toString(), state is UiState.Error)
    }
}
