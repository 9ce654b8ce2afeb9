/*
 * Screen that offers to enable fingerprint login or to continue with the password only. It
 * forwards button presses, back presses and dialog cancellation to FingerprintPresenter and turns
 * the presenter's authentication callbacks into toasts. The presenter is attached once, reused
 * from PresentersStorage when available, bound in onResume and unbound in onPause.
 */
package ru.zalvitia.smartstaff.ui.login.fingerprint

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.common.PresentersStorage
import ru.zalvitia.smartstaff.ui.login.fingerprint.dialogs.CreateFingerprintDialog
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.showToast
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class FingerprintFragment : BaseFragment(), FingerprintView, CreateFingerprintDialog.OnCancelListener {

    companion object {
        private const val EXTRA_APP_LINK = "app_link"

        /**
         * The link is kept in the arguments so it survives fragment recreation and reaches the
         * presenter that finally opens the app screen.
         */
        fun newInstance(appLink: Uri?): FingerprintFragment =
            FingerprintFragment().apply { arguments = bundleOf(EXTRA_APP_LINK to appLink) }
    }

    override lateinit var presenter: FingerprintPresenter

    override fun attachPresenter() {
        val presenter = PresentersStorage.getPresenter(viewId)
        // A presenter already stored for this viewId is reused, keeping its scanning state; only
        // when none of the right type exists is a new one built from the saved link.
        this.presenter = presenter as? FingerprintPresenter ?: FingerprintPresenter(arguments?.getParcelable(EXTRA_APP_LINK))
    }


    override fun onAuthenticationError() {
        showToast(resources.getString(R.string.fingerprint_recognition_error))
    }

    override fun onAuthenticationFailed() {
        showToast(resources.getString(R.string.fingerprint_fingerprint_not_recognized))
    }

    override fun onAuthenticationHelp() {
        showToast(resources.getString(R.string.fingerprint_early_removed_finger))
    }

    override fun onAuthenticationSucceeded() {
        // The presenter starts navigation back to the app screen before the success toast is
        // shown.
        presenter.onAuthenticationSucceeded()
        showToast(resources.getString(R.string.fingerprint_fingerprint_set_successfully))
    }

    override fun onBackPressed(): Boolean {
        presenter.skipFingerprint()
        // Back acts like the password-only button; returning true reports the press as handled.
        return true
    }

    override fun onCancel() {
        // Called when the fingerprint dialog is cancelled, so scanning stops and is not restarted
        // on the next resume.
        presenter.cancelScanning()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_fingerprint, container, false)

    /**
     * Unbind from MVP presenter
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * Bind to MVP presenter
     */
    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackNavigation(this.view?.findViewById<Toolbar>(ViewIds.fingerprintToolbar)!!, true)
        this.view?.findViewById<View>(ViewIds.connectFingerprintButton)!!.setClickListenerWithFeedback(click = { presenter.connectFingerprint() })
        this.view?.findViewById<View>(ViewIds.passwordOnlyLoginButton)!!.setClickListenerWithFeedback(click = { presenter.skipFingerprint() })
    }

    override fun openAppScreen() {
        // Do nothing. Navigation handled by presenter itself
    }

    override fun openFingerprintDialog() {
        CreateFingerprintDialog.show(childFragmentManager)
    }
}
