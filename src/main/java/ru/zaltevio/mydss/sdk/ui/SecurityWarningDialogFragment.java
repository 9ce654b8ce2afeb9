/*
 * Shows one security warning chosen by the view model's state. State 1 is the development-mode
 * notice with only an OK button; states 2, 3 and 4 are the root, missing-antivirus and spy-app
 * warnings, with yes/no buttons and a do-not-ask-again box; any other state dismisses the dialog.
 * mapCustomViews binds the six view fields that initListeners and initViews then use, so it must
 * succeed first. initListeners makes every control visible, and initViews hides or relabels them
 * for each state. The Yes click is handled by WarningDialogClickListener, which reads the same
 * state and checkbox.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

/// Диалог безопасности
public final class SecurityWarningDialogFragment extends DssDialogFragment<SecurityCheckViewModel> {
	public TextView titleView,
			messageView,
			positiveButton,
			negativeButton;
	public CheckBox doNotAskCheckBox;
	public ConstraintLayout layout;
	
	public static final int DEFAULT_CODE = 0;

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(resourceIds.dialogIds.securityWarningDialog, null);
	}

	@Override
	public final void initViews() {
		DssLog.debug("DSSSecurityWarningDialogFragment", "Working with state " + viewModel.getState());
		// Both listeners get action 0; for the Yes button, that selects the security-dialog branch
		// of WarningDialogClickListener.
		negativeButton.setOnClickListener(new MenuClickListener(this, 0));
		positiveButton.setOnClickListener(new WarningDialogClickListener(this, 0));
		
		switch (viewModel.getState()) {
			case 1:
				// The development-mode notice offers no choice, so the checkbox and the No button
				// are hidden.
				doNotAskCheckBox.setVisibility(View.GONE);
				negativeButton.setVisibility(View.GONE);
				titleView.setText(StringRes.dsssdk_title_development_mode);
				messageView.setText(StringRes.dsssdk_message_development_mode);
				positiveButton.setText(StringRes.dsssdk_action_ok);
				break;
			case 2:
			case 3:
			case 4:
				doNotAskCheckBox.setVisibility(View.VISIBLE);
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(StringRes.dsssdk_action_no);
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(StringRes.dsssdk_action_yes);

				if (viewModel.getState() == 2) {
					titleView.setText(StringRes.dsssdk_title_root_detected);
					messageView.setText(StringRes.dsssdk_message_root_detected);
				} else if (viewModel.getState() == 3) {
					titleView.setText(StringRes.dsssdk_title_no_antivirus);
					messageView.setText(StringRes.dsssdk_message_no_antivirus);
				} else if (viewModel.getState() == 4) {
					titleView.setText(StringRes.dsssdk_title_spy_apps_detected);
					// Each entry maps a package name to a display name and becomes a numbered
					// line: for example, one entry pkg.a → App A gives "\n1. App A - pkg.a". The
					// numbering follows HashMap iteration order.
					HashMap<String, String> apps = _MyDssCore.instance.spyApps;
					StringBuilder appsSummary = new StringBuilder();
					int count = 1;
					for (String packageName : apps.keySet()) {
						appsSummary.append("\n");
						appsSummary.append(count++);
						appsSummary.append(". ");
						appsSummary.append(apps.get(packageName));
						appsSummary.append(" - ");
						appsSummary.append(packageName);
					}
					String messageTemplate = getString(StringRes.dsssdk_message_spy_apps_detected);
					String messageText = String.format(messageTemplate, appsSummary.toString());
					messageView.setText(messageText);
				}
				break;
			default:
				// After dismissing, the method still goes on to apply the appearance below.
				dismissSafely();
		}
		
		Appearance ap = _MyDssCore.getAppearance();
		if (ap != null) {
			ap.applyBackground(layout, ap.colors.backgroundColor);
			ap.applyLabel(titleView, ap.labels.titleLabel);
			ap.applyLabel(messageView, ap.labels.buttonLabel);
			ap.applyTextButton(positiveButton, ap.buttons.outlineButton);
			ap.applyTextButton(negativeButton, ap.buttons.outlineButtonAlt);
			ap.applyCheckBox(doNotAskCheckBox, ap.buttons.checkButton);
		}
	}

	@Override
	public final boolean mapCustomViews() {
		// A view of an unexpected type raises ClassCastException here and makes mapping report
		// false; otherwise the result depends on checkCustomViews over all six views.
		try {
			layout = (ConstraintLayout) view.findViewById(IdRes.dsssdk_layout_security_warning);
			titleView = (TextView) view.findViewById(IdRes.dsssdk_label_warning_title);
			messageView = (TextView) view.findViewById(IdRes.dsssdk_label_warning_message);
			positiveButton = (TextView) view.findViewById(IdRes.dsssdk_button_yes);
			negativeButton = (TextView) view.findViewById(IdRes.dsssdk_button_no);
			doNotAskCheckBox = (CheckBox) view.findViewById(IdRes.dsssdk_checkbox_do_not_ask_again);
		} catch (ClassCastException e) {
			DssLog.exception("DSSSecurityWarningDialogFragment", "Error custom mapping view", e);
			return false;
		}
		return checkCustomViews(layout, titleView, messageView, positiveButton, negativeButton, doNotAskCheckBox);
	}

	@Override
	public final void initListeners() {
		titleView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.VISIBLE);
		doNotAskCheckBox.setText(StringRes.dsssdk_label_do_not_ask_again);
		doNotAskCheckBox.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
	}
}
