/*
 * A bottom sheet that reads its presentation model from its arguments and fills in the avatar,
 * period and button text. When the model requires a comment, the decline button stays disabled
 * until one is typed. On tap it logs to analytics and passes the holiday id and comment to the
 * parent fragment if that fragment implements the listener, then dismisses. find, show and
 * newInstance share one tag and one argument key.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.BottomDialogDeclineHolidayBinding
import ru.zalvitia.smartstaff.resource_holders.setImage
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel

/**
 * Declining one holiday, with a comment (required where the model says so). The decision goes to
 * the parent fragment, which implements [DeclineHolidayListener].
 */
class DeclineHolidayBottomDialog : BottomSheetDialogFragment() {

    interface DeclineHolidayListener {
        fun onDeclineHoliday(holidayId: String, comment: String)
    }

    private val analytics = DeclineHolidayAnalytics()

    /**
     * Read from the arguments on every access, and requireNotNull throws if the model is missing.
     * The untyped getParcelable is deprecated on newer APIs, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private val model: DeclineHolidayDialogPresentationModel
        get() = requireNotNull(requireArguments().getParcelable(ARGUMENT_MODEL))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomDialogDeclineHolidayBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is made from the view returned by onCreateView and is not kept in a field.
        val binding = BottomDialogDeclineHolidayBinding.bind(view)
        // Copied to a local so the arguments are unparcelled once for this setup, and the
        // listeners capture that copy.
        val model = model
        val context = requireContext()
        binding.avatarImageView.setImage(model.employeeAvatar)
        binding.periodTextView.text = model.period.resolve(context)
        binding.declineButton.text = model.declineButtonText.resolve(context)
        binding.declineButton.isEnabled = !model.isCommentRequired
        // Whitespace-only text counts as no comment. For example, a required comment of three
        // spaces keeps the button disabled.
        binding.commentEditText.doAfterTextChanged { text ->
            binding.declineButton.isEnabled = !model.isCommentRequired || !text.isNullOrBlank()
        }
        binding.declineButton.setOnClickListener {
            // The decision reaches only a parent fragment that implements the listener; in any
            // other case the tap just logs and dismisses. The comment is sent as typed, untrimmed,
            // or as an empty string when the text is null.
            analytics.onDeclineClick()
            (parentFragment as? DeclineHolidayListener)
                ?.onDeclineHoliday(model.holidayId, binding.commentEditText.text?.toString().orEmpty())
            dismiss()
        }
    }

    /**
     * Uses the same TAG that find looks up, so a dialog shown this way can be found later.
     */
    fun show(fragmentManager: FragmentManager) = show(fragmentManager, TAG)

    companion object {
        private const val TAG = "DeclineHolidayBottomDialog"
        private const val ARGUMENT_MODEL = "model"

        fun find(fragmentManager: FragmentManager) =
            fragmentManager.findFragmentByTag(TAG) as? DeclineHolidayBottomDialog

        // The model travels in the arguments bundle, so it survives recreation. It must be
        // Parcelable for the getParcelable read above to return it.
        fun newInstance(model: DeclineHolidayDialogPresentationModel) = DeclineHolidayBottomDialog().apply {
            arguments = bundleOf(ARGUMENT_MODEL to model)
        }
    }
}
