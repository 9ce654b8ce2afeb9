/*
 * Observes integer states and updates the fragment's check-status button. It also shows a long
 * toast when a manual approval check finds the device still unconfirmed; RegistrationViewModel
 * sets 5 for manual checks and 4 for automatic ones.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class AwaitingDeviceObserver implements Observer<Integer> {

	private static final String TAG = "DSSAwaitingDeviceFragment";

	public final AwaitingDeviceFragment fragment;

	public AwaitingDeviceObserver(AwaitingDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Integer state) {
		AwaitingDeviceFragment f = fragment;
		DssLog.debug(TAG, "Observed state: " + state);
		// A null state, or any state other than 3, 4 or 5, leaves the button as it is. State 3
		// disables the button while a check runs.
		if (state != null) {
			switch (state) {
				case 3: {
					f.checkStatusButton.setEnabled(false);
					f.checkStatusButton.setText(StringRes.dsssdk_label_checking_registration_status);
					break;
				}
				case 4: // no break
				case 5: {
					f.checkStatusButton.setEnabled(true);
					f.checkStatusButton.setText(StringRes.dsssdk_action_check_registration_status);
					// Only state 5 adds the toast; state 4 just re-enables the button.
					if (state == 5) {
						Toast.makeText(f.getHostActivity(), StringRes.dsssdk_message_device_not_confirmed, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		}
	}
}
