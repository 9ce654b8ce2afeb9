/*
 * The page URL is the accepted portal's address plus a fixed path. The web client reports each
 * page start, each main-frame error and the text of each finished page to the presenter. The
 * presenter answers with UI states: Loading shows the spinner, Error shows the retry view, and
 * Success may show the dialog. Dialog show and dismiss are reported back to the presenter.
 */
package ru.zalvitia.smartstaff.ui.password_change

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog as InfoDialog
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentPasswordChangeBinding
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository

/**
 * The portal's password change page in a web view. The presenter reads each loaded page and asks
 * for the "password changed" dialog once the page reports success.
 */
class PasswordChangeFragment : BaseFragment(layoutId = R.layout.fragment_password_change), PasswordChangeView {

    private val binding: FragmentPasswordChangeBinding by ViewBindingProperty(this, FragmentPasswordChangeBinding::bind)

    private lateinit var presenter: PasswordChangePresenter

    private lateinit var errorViewableDelegate: ErrorViewable

    override fun attachPresenter() {
        // A presenter already on this instance is kept, not replaced.
        if (!::presenter.isInitialized) presenter = PasswordChangePresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.passwordChangeToolbar, homeAsUp = true)
        // Retry from the error view reloads the same page.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { loadPage() }
        with(binding.passwordChangeWebView) {
            // JavaScript is needed for evaluateJavascript in onPageFinished to return the page
            // text.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = PageClient()
        }
        loadPage()
    }

    private fun loadPage() {
        // Built fresh on each load, so a retry uses the portal URL current at that moment.
        binding.passwordChangeWebView.loadUrl("${PortalsRepository.getAcceptedPortalUrl()}/$PASSWORD_CHANGE_PATH")
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun showUiState(uiState: PasswordChangeView.UiState) {
        // Spinner and error are both cleared first, so each state shows only its own view.
        binding.loadingView.gone()
        errorViewableDelegate.hideError()
        when (uiState) {
            PasswordChangeView.UiState.Loading -> binding.loadingView.visible()
            is PasswordChangeView.UiState.Error -> errorViewableDelegate.showError(uiState.error, null)
            is PasswordChangeView.UiState.Success -> uiState.passwordChangeDialog?.let { showPasswordChangedDialog() }
        }
    }

    private fun showPasswordChangedDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.password_change_success)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { presenter.onPasswordChangedDialogDismiss() }
            .show()
        // Reported right after show; the dismissal is reported separately through the dismiss
        // listener.
        presenter.onPasswordChangedDialogShowed()
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        InfoDialog.show(childFragmentManager, title, errorMessage)
    }

    private inner class PageClient : WebViewClient() {

        /**
         * Called for every navigation, including redirects, so the presenter sees each page load
         * start.
         */
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            presenter.onPageLoadingStarted()
        }

        /**
         * The WebView passes the script result as a JSON-encoded value, so the presenter receives
         * the text quoted and escaped; a null result becomes empty.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            // The page text is handed over as the presenter matches it against the success phrases.
            view.evaluateJavascript("document.body ? document.body.innerText : ''") { content ->
                presenter.onPageLoadingFinished(content.orEmpty())
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failed subresources such as images or scripts are ignored; only a failed page itself
            // counts as an error.
            if (request.isForMainFrame) presenter.onPageLoadingError()
        }
    }

    private companion object {
        const val PASSWORD_CHANGE_PATH = "expiredpassword"
    }
}
