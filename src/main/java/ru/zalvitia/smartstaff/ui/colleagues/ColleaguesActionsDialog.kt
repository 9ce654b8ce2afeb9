/*
 * Bottom sheet that offers call, message and pin or unpin actions for one colleague. The colleague
 * is stored as the "staff" argument by show before the sheet appears. onViewCreated reads it, sets
 * the pin icon and label from its favorite flag, and wires the three buttons. Each button
 * publishes a fragment result and then dismisses the sheet. The result's request key and bundle
 * key are the same constant, and the result carries the work phone, the email or the whole model.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.databinding.BottomDialogColleaguesActionsBinding
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

class ColleaguesActionsDialog() : BottomSheetFragment(R.layout.bottom_dialog_colleagues_actions) {

    private val binding: BottomDialogColleaguesActionsBinding by ViewBindingProperty(this, BottomDialogColleaguesActionsBinding::bind)

    /**
     * The value is kept in the fragment arguments, which are restored when the fragment is
     * recreated. The default is null, so the !! calls throw if the dialog was built without show.
     */
    private var staff: StaffItemPresentationModel? by parcelableArgument(null, "staff")

    /**
     * The label names the action the button will take: a favorite shows the unpin icon and text,
     * and any other colleague shows pin.
     */
    private fun changePinFavoriteView(isFavorite: Boolean) {
        if (isFavorite) {
            binding.pinImageView.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_unpin)
            )
            binding.pinTextView.setText(R.string.colleagues_unpin_favorite)
        } else {
            binding.pinImageView.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin)
            )
            binding.pinTextView.setText(R.string.colleagues_pin_favorite)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // This flag is read once and captured by the pin listener below.
            val isFavorite = staff!!.isFavorite
            changePinFavoriteView(isFavorite)

            callButton.setOnClickListener {
                // The with(binding) receiver is the binding, so the call is qualified to reach the
                // Fragment's setFragmentResult.
                this@ColleaguesActionsDialog.setFragmentResult(
                    PHONE_CLICKED,
                    Bundle().apply { putString(PHONE_CLICKED, staff!!.workPhoneMain) },
                )
                dismiss()
            }

            messageButton.setOnClickListener {
                this@ColleaguesActionsDialog.setFragmentResult(
                    MAIL_CLICKED,
                    Bundle().apply { putString(MAIL_CLICKED, staff!!.email) },
                )
                dismiss()
            }

            // The whole model is sent, so the listener gets the favorite flag as it was when the
            // sheet opened and can decide whether to add or remove.
            pinButton.setOnClickListener {
                this@ColleaguesActionsDialog.setFragmentResult(
                    PIN_CLICKED,
                    Bundle().apply { putParcelable(PIN_CLICKED, staff) },
                )
                changePinFavoriteView(isFavorite)
                dismiss()
            }
        }
    }

    companion object {
        const val PHONE_CLICKED = "phone_clicked"
        const val MAIL_CLICKED = "mail_clicked"
        const val PIN_CLICKED = "pin_clicked"
        const val STAFF_ID = "staff_id"

        /**
         * staff is assigned inside apply before the instance reaches showDialog, so the dialog never
         * exists without it.
         */
        fun show(
            fragmentManager: FragmentManager,
            staffItem: StaffItemPresentationModel,
        ): ColleaguesActionsDialog = ColleaguesActionsDialog()
            .apply {
                this.staff = staffItem
            }
            .also { it.showDialog(fragmentManager, "ColleaguesActionsDialog") }
    }
}
