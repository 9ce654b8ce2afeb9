/*
 * Bottom sheet for picking a PinCodeRepository.PinCodeTimeout: ten minutes, thirty minutes or one
 * hour. newInstance stores the current value as an argument, and onViewCreated checks the matching
 * radio button. The save button maps the checked button back to a timeout, passes it to the
 * listener and then dismisses. The listener is the parent fragment when it implements
 * PinCodeTimeoutListener.
 */
package ru.zalvitia.smartstaff.ui.settings.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.BottomDialogTimeoutPincodeBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.repositories.PinCodeRepository

class TimeoutPinCodeDialog :
	BottomSheetFragment(R.layout.bottom_dialog_timeout_pincode) {

	/**
	 * Public, but onAttach overwrites it, so a value set before attach is replaced, with null if
	 * the parent does not implement the interface.
	 */
	var dialogListener: PinCodeTimeoutListener? = null

	/**
	 * TEN_MIN is passed to serializableArgument as the default under the key TIMEOUT.
	 */
	private var timeoutArg: PinCodeRepository.PinCodeTimeout by serializableArgument(PinCodeRepository.PinCodeTimeout.TEN_MIN, "TIMEOUT")

	private val binding: BottomDialogTimeoutPincodeBinding by ViewBindingProperty(this, BottomDialogTimeoutPincodeBinding::bind)

	override fun onAttach(context: Context) {
		super.onAttach(context)
		dialogListener = parentFragment as? PinCodeTimeoutListener
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		with(binding) {
			when (timeoutArg) {
				PinCodeRepository.PinCodeTimeout.TEN_MIN -> rgTimeout.check(R.id.rbTenMin)
				PinCodeRepository.PinCodeTimeout.THIRTY_MIN -> rgTimeout.check(R.id.rbThirty)
				PinCodeRepository.PinCodeTimeout.ONE_HOUR -> rgTimeout.check(R.id.rbOneHour)
			}

			btnSave.setClickListenerWithFeedback {
				// An id outside the three, such as -1 when nothing is checked, sends nothing, but
				// the sheet still dismisses.
				when (rgTimeout.checkedRadioButtonId) {
					R.id.rbOneHour -> dialogListener?.timeoutSave(PinCodeRepository.PinCodeTimeout.ONE_HOUR)
					R.id.rbTenMin -> dialogListener?.timeoutSave(PinCodeRepository.PinCodeTimeout.TEN_MIN)
					R.id.rbThirty -> dialogListener?.timeoutSave(PinCodeRepository.PinCodeTimeout.THIRTY_MIN)
				}
				dismiss()
			}
		}
	}

	companion object {

		fun newInstance(
			timeout: PinCodeRepository.PinCodeTimeout,
		): TimeoutPinCodeDialog {
			return TimeoutPinCodeDialog().also {
				// Set on the new instance before it is shown, so onViewCreated can read it.
				it.timeoutArg = timeout
			}
		}
	}
}
