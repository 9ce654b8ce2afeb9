/*
 * Shows a PDF supplied by PdfViewerPresenter inside a fragment, with loading, error and success
 * states and a share action. attachPresenter creates the presenter once from the title and URL
 * arguments. The presenter is bound in onResume, unbound in onPause, and pushes UiState values
 * into showState. Each state toggles the PDF view, the loading layout, the error delegate and the
 * share menu item. Success also renders the file when it changes and shows an attached one-shot
 * event, after which the presenter is told the event was displayed.
 */
package ru.zalvitia.smartstaff.ui.pdf_viewer_fragment

import android.os.Bundle
import android.view.Menu
import android.view.View

import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.isVisible

import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

import app.mvp.Presenter

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.setMenuItemsVisible
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.databinding.FragmentPdfViewerBinding
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class PdfViewerFragment : BaseFragment(layoutId = R.layout.fragment_pdf_viewer),
    PdfViewerView {

    companion object {

        private const val ARG_TITLE = "title"
        private const val ARG_URL = "url"

        /**
         * Both values must be non-blank, or attachPresenter throws when the fragment first
         * attaches its presenter.
         */
        fun newInstance(title: String, pdfUrl: String): PdfViewerFragment {
            return PdfViewerFragment()
                .apply {
                    argumentTitle = title
                    argumentPdfUrl = pdfUrl
                }
        }

    }

    private val binding by ViewBindingProperty(this, FragmentPdfViewerBinding::bind)

    /**
     * Last file handed to the PDF view, compared with File equality in processSuccess to skip
     * reloading; it is cleared in onDestroyView so that a recreated view renders the file again.
     */
    private var pdfFile: File? = null

    private lateinit var pdfPresenter: PdfViewerPresenter

    private var argumentTitle by stringArgument(ARG_TITLE, "")
    private var argumentPdfUrl by stringArgument(ARG_URL, "")

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * Error hides both the PDF and the loader and passes the state's retry callback to the error
     * view.
     */
    private fun processError(state: PdfViewerView.UiState.Error) = with(binding) {
        errorViewableDelegate.showError(error = state.error, onRefresh = state.onRetry)

        pdfView.isVisible = false
        loadingLayout.root.isVisible = false

        setShareMenuItemVisibility(visible = false)
    }

    private fun processLoading() = with(binding) {
        loadingLayout.root.isVisible = true
        pdfView.isVisible = false

        errorViewableDelegate.hideError()

        setShareMenuItemVisibility(visible = false)
    }

    private fun processSuccess(state: PdfViewerView.UiState.Success) = with(binding) {
        pdfView.isVisible = true
        loadingLayout.root.isVisible = false

        errorViewableDelegate.hideError()

        // Re-render only when a different file arrives
        if (state.pdfFile != pdfFile) {
            pdfFile = state.pdfFile
            showPdf(state.pdfFile)
        }

        setShareMenuItemVisibility(visible = true)

        // Events travel only on a Success state, so a snackbar appears only while the PDF is on
        // screen.
        state.uiEvent?.let(::showEvent)
    }

    private fun setShareMenuItemVisibility(visible: Boolean) = with(binding) {
        val menu = toolbar.menu
        menu.setMenuItemsVisible(
            R.id.shareItem to visible,
        )
    }

    private fun showEvent(uiEvent: PdfViewerView.UiState.UiEvent) {
        when (uiEvent) {
            is PdfViewerView.UiState.UiEvent.Error -> {
                val message = uiEvent.error
                    .toTextHolder()
                    .resolve(requireContext())

                SnackbarUtils.SnackbarBuilder(binding.coordinatorLayout).apply {
                    this.message = message
                    setIconRes(R.drawable.ic_cancel_orange)
                    durationMillis = null
                    show()
                }
            }
        }

        // This runs after every event kind, so the presenter is always told the event was handled.
        pdfPresenter.eventShowed()
    }

    private fun showPdf(file: File) = with(binding) {
        pdfView.fromFile(file)
            .enableSwipe(true)
            .enableDoubletap(true)
            .pageFitPolicy(FitPolicy.WIDTH)
            .load()
    }

    override fun attachPresenter() {
        // The guard keeps one presenter across repeated attach calls, so arguments are validated
        // and the presenter is built only the first time.
        if (!::pdfPresenter.isInitialized) {
            if (argumentTitle.isBlank()) {
                throw IllegalArgumentException("Title was not provided")
            }

            if (argumentPdfUrl.isBlank()) {
                throw IllegalArgumentException("Pdf url was not provided")
            }

            pdfPresenter = PdfViewerPresenter(
                sharedFileName = argumentTitle,
                pdfUrl = argumentPdfUrl
            )
        }
    }

    /**
     * A click on the share item goes to the presenter and is consumed; any other item returns
     * false so default handling can run.
     */
    override fun createOptionsMenu(): Menu = binding.toolbar.run {
        setMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.shareItem -> {
                    pdfPresenter.onSharingClick()

                    true
                }

                else -> false
            }
        }

        return@run menu
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return pdfPresenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pdfFile = null
    }

    override fun onPause() {
        super.onPause()
        // Unbinding on pause and rebinding on resume means states reach this view only while the
        // fragment is in the foreground.
        pdfPresenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        pdfPresenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            errorViewableDelegate = DefaultErrorViewableDelegate(
                errorContainer = contentHolderLayout
            )

            toolbar.run {
                this@PdfViewerFragment.setActionBarWithDefaults(this, true)

                setNavigationIcon(R.drawable.ic_close)
                title = argumentTitle
            }
        }
    }

    override fun showState(state: PdfViewerView.UiState) {
        when (state) {
            is PdfViewerView.UiState.Loading -> processLoading()

            is PdfViewerView.UiState.Success -> processSuccess(state)

            is PdfViewerView.UiState.Error -> processError(state)

            else -> {}
        }
    }

}
