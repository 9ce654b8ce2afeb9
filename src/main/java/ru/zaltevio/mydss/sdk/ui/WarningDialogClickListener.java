/*
 * Handles the Yes button of the security warning dialog (action 0). It closes the dialog, clears
 * the view model flag for the warning just shown, saves a do-not-ask preference when the box was
 * checked, and then calls startWork.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;


/// Нажатие «Да» в диалоге безопасности или нажатие в окне выбора периода
public final class WarningDialogClickListener implements View.OnClickListener {
	public final Fragment fragment;
	public final int action; // номер действия

	public WarningDialogClickListener (Fragment f, int a) {
		action = a;
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0: {
				SecurityWarningDialogFragment dialog = (SecurityWarningDialogFragment)fragment;
				dialog.dismissSafely();
				SecurityCheckViewModel viewModel = dialog.viewModel;
				boolean checked = dialog.doNotAskCheckBox.isChecked();
				// флаги «больше не спрашивать» по номеру состояния
				boolean[] doNotAsk = new boolean[4];
				if (viewModel.getState() == 1) {
					viewModel.isDevelopmentMode = false;
				} else if (viewModel.getState() == 2) {
					viewModel.isRootWarning = false;
					doNotAsk[1] = checked;
				} else if (viewModel.getState() == 3) {
					viewModel.noAntivirus = false;
					doNotAsk[2] = checked;
				} else if (viewModel.getState() == 4) {
					viewModel.spyApps = false;
					doNotAsk[3] = checked;
				}
				_MyDssCore core = _MyDssCore.instance;
				if (core != null) {
					// Only true values are written, so unchecking the box never clears an earlier
					// choice, and apply saves them asynchronously. Without an SDK instance nothing
					// is saved, and the view model goes to state -1 instead of resuming.
					SharedPreferences.Editor editor = core.context.getSharedPreferences("p1c2o3n4t5r6o7l8", 0).edit();
					if (doNotAsk[1]) {
						editor.putBoolean("root_do_not_ask", true);
					}
					if (doNotAsk[2]) {
						editor.putBoolean("antivirus_do_not_ask", true);
					}
					if (doNotAsk[3]) {
						editor.putBoolean("spy_apps_do_not_ask", true);
					}
					editor.apply();
					viewModel.startWork();
				} else {
					DssLog.error("DSSSecurityWarningsViewModel", "Lost SDK instance");
					viewModel.setState(-1);
				}
				break;
			}
			// The app's half of this merged listener stands in HolidayPeriodSelectionFragment's own click handling.
		}
	}
}
