/*
 * Shows a dialog with an optional title, a message and one dismiss button. Its texts and id are
 * held in properties backed by argument delegates under the keys "title", "message", "button_text"
 * and "dialog_id". show fills these and displays the dialog under the "AlertDialog" tag.
 * onViewCreated copies them into the views. On dismissal the dialog reports its id to a parent
 * fragment that implements AlertDismissListener.
 */
package ru.zalvitia.smartstaff.core.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.DialogAlertBinding
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Subclasses may pass another layout, but it is still bound with DialogAlertBinding, so it must
 * contain the same view ids.
 */
open class AlertDialog(
    @LayoutRes contentLayoutId: Int = R.layout.dialog_alert,
) : BaseDialogFragment(contentLayoutId) {

    private val binding by ViewBindingProperty(this, DialogAlertBinding::bind)

    var argumentTitle: String by stringArgument("title", "")
    var argumentMessage: String by stringArgument("message", "")
    /**
     * Null means the button falls back to the shared "got it" string.
     */
    var argumentButtonText: String? by stringArgument("button_text", null)
    var dialogId: Int by intArgument(key = "dialog_id")

    private fun setTitleIfExists(title: String) {
        // An empty title hides the title view; otherwise the view is made visible again and
        // filled.
        if (title.isEmpty()) binding.alertTitleTextView.visibility = View.GONE
        else {
            binding.alertTitleTextView.visibility = View.VISIBLE
            binding.alertTitleTextView.text = title
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Read before super.onDismiss, so the listener learns whether the view's lifecycle had
        // already ended at the moment of dismissal.
        val isDestroyed = viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED
        (parentFragment as? AlertDismissListener)?.onAlertDismiss(dialogId, isDestroyed)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleIfExists(argumentTitle)
        binding.alertMessageTextView.text = argumentMessage
        binding.gotItButton.text = argumentButtonText ?: getString(R.string.common_got_it)
        // Any tap dismisses, which triggers onDismiss and the listener call.
        binding.gotItButton.setClickListenerWithFeedback {
            dismiss()
        }
    }

    companion object {
        fun show(
            manager: FragmentManager,
            title: String = "",
            message: String,
            buttonText: String? = null,
            dialogId: Int = 0,
        ) {
            // Example: show(manager, message = "Saved") gives a hidden title, the default button
            // text and dialog id 0.
            AlertDialog().apply {
                argumentTitle = title
                argumentMessage = message
                argumentButtonText = buttonText
                this.dialogId = dialogId
            }.showDialog(manager, "AlertDialog")
        }
    }
}
