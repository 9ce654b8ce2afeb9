/*
 * A non-cancelable dialog that turns a Throwable into a title and description string resource and
 * lets a listener choose between retry and cancel. show converts the throwable with
 * AppError.fromThrowable and picks both resource ids from the companion lookups. It then stores
 * them and passes the dialog to MessagingAnalytics.n2 under the tag "NoNetworkDialog". onAttach
 * chooses the listener and onDetach clears it, while onViewCreated turns the stored ids into text
 * and wires the cancel and retry actions to that listener.
 */
package ru.zalvitia.smartstaff.ui.common.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.messaging.MessagingAnalytics
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.common.AppError

class ErrorDialog : DialogFragment() {

    private var argumentTitle: Int by MessagingAnalytics.F(this, "title", R.string.layout_error_no_network_title)
    private var argumentDescription: Int by MessagingAnalytics.F(this, "description", R.string.layout_error_no_network_description)

    /**
     * This is set in onAttach and cleared in onDetach. It stays null when neither the context nor
     * the parent fragment implements ErrorDialogListener; in that case both actions call nothing.
     */
    private var errorDialogListener: ErrorDialogListener? = null

    companion object {
        private const val TAG = "NoNetworkDialog"

        @StringRes
        private fun getTitleResId(error: AppError): Int = when (error) {
            AppError.AccessDenied -> R.string.layout_error_access_denied_title
            AppError.NoNetwork -> R.string.layout_error_no_network_title
            AppError.ServerException -> R.string.layout_error_server_exception_title
            AppError.Undefined -> R.string.layout_error_undefined_title
            AppError.WorkOnServer -> R.string.layout_error_work_on_server_title
            else -> R.string.layout_error_undefined_title
        }

        @StringRes
        private fun getDescriptionResId(error: AppError): Int = when (error) {
            AppError.AccessDenied -> R.string.layout_error_access_denied_description
            AppError.NoNetwork -> R.string.layout_error_no_network_description
            AppError.ServerException -> R.string.layout_error_server_exception_description
            AppError.Undefined -> R.string.layout_error_undefined_description
            AppError.WorkOnServer -> R.string.layout_error_work_on_server_description
            else -> R.string.layout_error_undefined_description
        }

        fun show(
            fragmentManager: FragmentManager,
            throwable: Throwable
        ): DialogFragment {
            val error = AppError.fromThrowable(throwable)
            return ErrorDialog().apply {
                // With isCancelable false, back presses and outside touches do not close the
                // dialog.
                isCancelable = false
                argumentTitle = getTitleResId(error)
                argumentDescription = getDescriptionResId(error)
            }.also {
                MessagingAnalytics.n2(it, fragmentManager, TAG)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = parentFragment
        // The host context is checked first, so an activity that implements ErrorDialogListener
        // wins over a parent fragment that also implements it.
        if (context is ErrorDialogListener) errorDialogListener = context
        else if (fragment is ErrorDialogListener) errorDialogListener = fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_error, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference on detach stops the dialog from calling a host it is no longer
        // attached to.
        errorDialogListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.titleTextView).text = getString(argumentTitle)
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = getString(argumentDescription)

        // Neither action dismisses the dialog, and it cannot be cancelled, so it stays open until
        // other code removes it.
        MessagingAnalytics.F2(requireView().findViewById<View>(R.id.cancelButton), false, 0L, {
            errorDialogListener?.onErrorCancel()
        }, 3)
        MessagingAnalytics.F2(requireView().findViewById<View>(R.id.retryButton), false, 0L, {
            errorDialogListener?.onErrorRetry()
        }, 3)
    }
}
