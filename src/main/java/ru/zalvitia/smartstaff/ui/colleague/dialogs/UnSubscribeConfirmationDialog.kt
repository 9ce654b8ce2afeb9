/*
 * Shows a confirmation dialog for unsubscribing, with two buttons: cancel just closes the dialog,
 * while unsubscribe first notifies the listener and then closes it. The listener is picked up in
 * onAttach only from parentFragment. The host must therefore show this dialog through a fragment's
 * childFragmentManager, and that fragment must implement UnSubscribeDialogClickListener for the
 * callback to reach it.
 */
package ru.zalvitia.smartstaff.ui.colleague.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.R

class UnSubscribeConfirmationDialog : DialogFragment() {

    /**
     * Stays null when the parent is missing or does not implement the interface. In that case the
     * unsubscribe button only dismisses the dialog.
     */
    private var clickListener: UnSubscribeDialogClickListener? = null

    interface UnSubscribeDialogClickListener {
        fun onClickUnSubscribe()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragment = parentFragment
        if (fragment is UnSubscribeDialogClickListener) {
            this.clickListener = fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_unsubscribe_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Click handlers are attached with the default arguments
        val cancelButton: View = this.view?.findViewById<View>(ViewIds.cancelButton)!!
        cancelButton.setClickListenerWithFeedback { _: View -> dismiss() }

        val unsubscribeButton: View = this.view?.findViewById<View>(ViewIds.unsubscribeButton)!!
        // The listener is called before dismiss(), so the host reacts while the dialog is still
        // attached.
        unsubscribeButton.setClickListenerWithFeedback { _: View ->
            clickListener?.onClickUnSubscribe()
            dismiss()
        }
    }

    companion object{
        fun newInstance() = UnSubscribeConfirmationDialog()
    }

}
