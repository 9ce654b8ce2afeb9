/*
 * PIN-setting screen with two six-digit rows, one to enter the PIN and one to repeat it, fed by a
 * custom keypad. The confirmingPin flag decides which row receives digits and deletes. It turns
 * true once the first row completes and false again on a mismatch or when deleting back out of an
 * empty repeat row. When the repeated PIN matches and the view model stores it, the user is saved.
 * Where biometrics are available, a fingerprint prompt runs first and its callback does the
 * saving. onResume reports an error, or posts a state, when the user is not ready to sign.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import callbacks.OperationResult;

public final class CreatePasswordFragment extends BaseDssFragment<DSSSharedViewModel> {

    public static final int DEFAULT = 0;

    /**
     * False while digits go to the enter row; true while they go to the repeat row.
     */
    public boolean confirmingPin;
    public Toolbar toolbar;
    public AppCompatImageView questionIcon;
    public TextView errorLabel;
    public TextView pinTitle;
    public DSSPINLayout enterPinLayout;
    public AppCompatImageView enterSuccessIcon;
    public DSSPINLayout repeatPinLayout;
    public AppCompatImageView repeatSuccessIcon;
    public DSSKeyboard keyboard;
    public TextView instructionsLabel;

    @Override
    public final int getEnterAnimation() {
        return (_MyDssCore.getAppearance() != null)
                ? _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final int getExitAnimation() {
        return (_MyDssCore.getAppearance() != null)
                ? _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim
                : DssDefaults.DEFAULT_VALUE;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(core.fragmentIds.createPasswordFragment, container, false);
    }

    @Override
    public final void initialiseViews() {
        // Reset on each view initialisation, so a recreated view always starts on the enter row.
        confirmingPin = false;
        toolbar.setTitle(StringIds.dsssdk_title_setting_pin);
        toolbar.setNavigationIcon(DrawableIds.dsssdk_icon_back);
        toolbar.setNavigationOnClickListener(v -> getHostActivity().onBackPressed());
        errorLabel.setVisibility(View.INVISIBLE);
        pinTitle.setText(StringIds.dsssdk_label_set_pin);
        // Both rows use length 6; each row's listener receives the full PIN string.
        enterPinLayout.setPinLength(6);
        enterSuccessIcon.setVisibility(View.INVISIBLE);
        enterPinLayout.setListener(pin -> {
            // The first row is complete: keypad digits now go to the repeat row.
            confirmingPin = true;
            enterSuccessIcon.setVisibility(View.VISIBLE);
        });
        repeatPinLayout.setPinLength(6);
        repeatSuccessIcon.setVisibility(View.INVISIBLE);
        repeatPinLayout.setListener(pin -> {
            // On a mismatch, showPinError clears both rows and sends input back to the enter row.
            if (!pin.equals(enterPinLayout.getPin())) {
                showPinError(getString(StringIds.dsssdk_error_pins_do_not_match));
            } else if (viewModel.storePassword(pin)) {
                repeatSuccessIcon.setVisibility(View.VISIBLE);
                // Where the user's flags and the device allow biometrics, the new PIN is first
                // protected with them; CreatePasswordFingerprintCallback then saves the user either way.
                if (viewModel.canUseBiometric()) {
                    authenticateWithBiometric(getString(StringRes.dsssdk_title_fingerprint_required),
                            getString(StringRes.dsssdk_message_fingerprint_required),
                            getString(StringIds.dsssdk_action_continue_without_fingerprint),
                            viewModel.cryptoObject, new CreatePasswordFingerprintCallback(this));
                } else {
                    viewModel.saveUser();
                }
            } else {
                // storePassword returning false is reported as result code 38, and the screen
                // keeps its current rows.
                viewModel.reportError(new OperationResult(null, 38));
            }
        });
        // The keypad's fingerprint key is hidden and disabled here, and onFingerprintClick only
        // logs.
        keyboard.fingerprintButton.setVisibility(View.INVISIBLE);
        keyboard.fingerprintButton.setEnabled(false);
        keyboard.setListener(new DSSKeyboard.KeyboardListener() {
            @Override
            public final void onDigitClick(int digit) {
                errorLabel.setVisibility(View.INVISIBLE);
                // Example: while the enter row is filling, confirmingPin is false and digits go
                // there. After its sixth digit the enter listener sets the flag, so the next digit
                // goes to the repeat row.
                if (confirmingPin) {
                    repeatPinLayout.appendDigit(digit);
                } else {
                    enterPinLayout.appendDigit(digit);
                }
            }

            @Override
            public final void onFingerprintClick() {
                DssLog.debug("DSSCreatePasswordFragment", "Fingerprint button clicked, but we do nothing");
            }

            @Override
            public final void onDeleteClick() {
                errorLabel.setVisibility(View.INVISIBLE);
                // Delete acts on the active row via clearPin. If the repeat row is already empty,
                // it steps back instead: the enter row and its success icon are cleared and input
                // returns there.
                if (confirmingPin) {
                    if (repeatPinLayout.getPin().isEmpty()) {
                        confirmingPin = false;
                        enterPinLayout.clearPin();
                        enterSuccessIcon.setVisibility(View.INVISIBLE);
                        pinTitle.setText(StringIds.dsssdk_label_set_pin);
                    } else {
                        repeatPinLayout.clearPin();
                    }
                } else {
                    // Outside confirmation, delete clears the enter row and hides its success
                    // icon.
                    enterPinLayout.clearPin();
                    enterSuccessIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public final OperationResult checkPrerequisites() {
        try {
            toolbar = rootView.findViewById(IdRes.dsssdk_toolbar);
            questionIcon = rootView.findViewById(IdRes.dsssdk_icon_question);
            errorLabel = rootView.findViewById(IdRes.dsssdk_label_password_error);
            pinTitle = rootView.findViewById(IdRes.dsssdk_title_enter_pin);
            enterPinLayout = rootView.findViewById(IdRes.dsssdk_layout_password_enter_dots);
            enterSuccessIcon = rootView.findViewById(IdRes.dsssdk_image_password_enter_success);
            repeatPinLayout = rootView.findViewById(IdRes.dsssdk_layout_password_repeat_dots);
            repeatSuccessIcon = rootView.findViewById(IdRes.dsssdk_image_password_repeat_success);
            keyboard = rootView.findViewById(IdRes.dsssdk_layout_keyboard);
            instructionsLabel = rootView.findViewById(IdRes.dsssdk_label_pin_instructions);
        } catch (ClassCastException cast) {
            DssLog.exception("DSSCreatePasswordFragment", "Error custom mapping view", cast);
            return new OperationResult(null, 41);
        }
        // questionIcon is left out of mapViews, which makes it optional; applyAppearance
        // null-checks it.
        return mapViews(toolbar, errorLabel, pinTitle, enterPinLayout, enterSuccessIcon, repeatPinLayout, repeatSuccessIcon, keyboard, instructionsLabel);
    }

    @Override
    public final void setupContent() {
        toolbar.setVisibility(View.VISIBLE);
        errorLabel.setVisibility(View.INVISIBLE);
        pinTitle.setVisibility(View.VISIBLE);
        instructionsLabel.setText(StringIds.dsssdk_label_pin_instructions);
        instructionsLabel.setVisibility(View.VISIBLE);
        enterPinLayout.setVisibility(View.VISIBLE);
        enterSuccessIcon.setVisibility(View.INVISIBLE);
        repeatPinLayout.setVisibility(View.VISIBLE);
        repeatSuccessIcon.setVisibility(View.INVISIBLE);
        keyboard.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyAppearance(Appearance a) {
        a.applyToolbar(toolbar);
        if (questionIcon != null) Appearance.applyIcon(questionIcon, a.icons.questionIcon);
        a.applyLabel(pinTitle, a.labels.bodyLabel);
        a.applyLabel(errorLabel, a.labels.errorLabel);
        a.applyLabel(instructionsLabel, a.labels.hintLabel);
        Appearance.applyIcon(enterSuccessIcon, a.icons.successIcon);
        Appearance.applyIcon(repeatSuccessIcon, a.icons.successIcon);
    }

    /**
     * Returns the screen to its starting input state, with both rows empty, both success icons
     * hidden and input on the enter row. The error message is left visible until the next keypad
     * press hides it.
     */
    public final void showPinError(String message) {
        confirmingPin = false;
        errorLabel.setVisibility(View.VISIBLE);
        errorLabel.setText(message);
        enterPinLayout.clearPin();
        repeatPinLayout.clearPin();
        enterSuccessIcon.setVisibility(View.INVISIBLE);
        repeatSuccessIcon.setVisibility(View.INVISIBLE);
        pinTitle.setText(StringIds.dsssdk_label_set_pin);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A user not ready to sign ends a registration flow with result code 40 and a common flow
        // with state -11. Any other view model type is left unchanged.
        if (!viewModel.user.isReadyToSign()) {
            if (viewModel instanceof RegistrationViewModel) {
                viewModel.reportError(new OperationResult(null, 40));
            } else if (viewModel instanceof CommonViewModel) {
                viewModel.postState(-11);
            }
        }
    }
}
