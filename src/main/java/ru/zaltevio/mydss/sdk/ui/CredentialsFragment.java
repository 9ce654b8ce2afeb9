/*
 * Shows a screen where the user types a PIN, or an activation code when viewModel.usesKinit is
 * set, on a DSSKeyboard that fills a DSSPINLayout. A completed code goes to
 * viewModel.submitPassword, and a refusal is shown in errorLabel. checkPrerequisites fills the
 * view fields, so it must run before setupContent, applyAppearance and initialiseViews, which all
 * use them. In PIN mode with a usable protection item, initialiseViews shows the fingerprint key
 * and starts a biometric prompt at once. authenticateWithFingerprint either opens the prompt with
 * a crypto object kept on the view model or posts an "invalidated" dialog through
 * viewModel.postResult.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import callbacks.OperationResult;

public final class CredentialsFragment
        extends BaseDssFragment<DSSSharedViewModel> {
    /**
     * These view fields stay null until checkPrerequisites looks them up in rootView.
     */
    public Toolbar toolbar;
    public AppCompatImageView questionIcon;
    public TextView titleView;
    public DSSPINLayout pinLayout;
    public DSSKeyboard keyboard;
    public TextView errorLabel;
    public AppCompatTextView forgotPasswordLabel;

    @Override
    public final int getEnterAnimation() {
        // With no appearance configured, AnimRes.nothing is used, so the screen changes without an
        // animation.
        return _MyDssCore.getAppearance() != null
                ? _MyDssCore.getAppearance().animations.screenEnterAnimation.enterAnim
                : AnimRes.nothing;
    }

    @Override
    public final int getExitAnimation() {
        return _MyDssCore.getAppearance() != null
                ? _MyDssCore.getAppearance().animations.screenExitAnimation.exitAnim
                : AnimRes.nothing;
    }

    @Override
    public final View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // With attachToRoot false, the inflated layout itself is returned rather than container.
        return inflater.inflate(core.fragmentIds.credentialsFragment, container, false);
    }

    @Override
    public final void initialiseViews() {
        // The toolbar title and the prompt below both depend on usesKinit: activation-code mode or
        // PIN mode.
        toolbar.setTitle(
            viewModel.usesKinit
                ? StringRes.dsssdk_title_activation
                : StringRes.dsssdk_title_pin_required
        );
        toolbar.setNavigationIcon(DrawableRes.dsssdk_icon_back);
        // The listener is on the navigation icon.
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));

        if (viewModel.usesKinit) {
            titleView.setText(StringRes.dsssdk_label_enter_activation_code);
        } else {
            titleView.setText(StringRes.dsssdk_label_enter_pin);
        }
        // A pinLength of 0 counts as unset and gives six dots, so 0 gives 6 dots and 4 gives 4.
        int pinLength = viewModel.pinLength;
        pinLayout.setPinLength(
            pinLength == 0 ? 6 : pinLength
        );
        pinLayout.setListener(pin -> {
            // Success moves the view model on by itself; a refused code is shown and cleared.
            OperationResult result = viewModel.submitPassword(pin);
            // A null result counts as a refusal too, and the label is then shown without a
            // description.
            if (result == null || result.code != 0) {
                errorLabel.setText(result == null ? null : result.description);
                errorLabel.setVisibility(View.VISIBLE);
                // Clearing is needed so the user can type again, because DSSPINLayout.appendDigit
                // ignores digits once the count equals the number of dots.
                pinLayout.clearPin();
            }
        });
        // Each digit or delete tap hides the error label, so an old error disappears as soon as
        // the user edits the code.
        keyboard.setListener(new DSSKeyboard.KeyboardListener() {
                    @Override
                    public void onFingerprintClick() {
                        authenticateWithFingerprint();
                    }

                    @Override
                    public void onDeleteClick() {
                        errorLabel.setVisibility(View.INVISIBLE);
                        pinLayout.deleteLastDigit();
                    }

                    @Override
                    public void onDigitClick(int number) {
                        errorLabel.setVisibility(View.INVISIBLE);
                        pinLayout.appendDigit(number);
                    }
                });

        // The label is INVISIBLE rather than GONE, so it keeps its space and the layout does not
        // shift when an error appears.
        errorLabel.setVisibility(View.INVISIBLE);
        // The forgot-PIN link is only offered in PIN mode, not for an activation code.
        if (viewModel.usesKinit) {
            forgotPasswordLabel.setVisibility(View.GONE);
        } else {
            forgotPasswordLabel.setVisibility(View.VISIBLE);
            // A forgotten PIN cannot be recovered on the device; the link leaves the flow like back.
            forgotPasswordLabel.setOnClickListener(v -> getHostActivity().onBackPressed());
        }

        // The fingerprint key needs all four conditions: PIN mode, a protection item, bit 0x80 of
        // confirmKeysFlags clear, and biometrics available. For example, confirmKeysFlags 0x81 has
        // the bit set, so the key stays hidden.
        boolean showFingerprintIcon = !viewModel.usesKinit
                && viewModel.protection != null
                && (viewModel.user.confirmKeysFlags & 0x80) == 0
                && BiometricHelper.isBiometricAvailable();
        if (showFingerprintIcon) {
            keyboard.fingerprintButton.setVisibility(View.VISIBLE);
            keyboard.fingerprintButton.setEnabled(true);
            // The biometric prompt opens right away, without a tap on the key.
            authenticateWithFingerprint();
        } else {
            // INVISIBLE keeps the key's slot in the keyboard layout while it is disabled.
            keyboard.fingerprintButton.setVisibility(View.INVISIBLE);
            keyboard.fingerprintButton.setEnabled(false);
        }
    }

    /**
     * Needs viewModel.protection to be non-null; initialiseViews checks this before enabling the
     * button that calls here.
     */
    public final void authenticateWithFingerprint() {
        // When biometrics are unavailable, nothing on screen changes and only an error is logged,
        // in the last branch.
        boolean canAuthenticate = BiometricHelper.isBiometricAvailable();
        if (canAuthenticate) {
            boolean protectionValid = true;
            DSSSharedViewModel model = viewModel;
            // renewProtection is reset on each attempt and is set to true only on the two
            // invalidation paths below.
            model.renewProtection = false;
            ProtectionItem protection = model.protection;
            // A null salt together with size 0 is the invalidated state, the same state the loop
            // below writes into each stored item.
            if (protection.salt == null && protection.size == 0) {
                DssLog.info("DSSSharedViewModel", "Protection item " + model.protection.name + " is invalidated");
                model.renewProtection = true;
                protectionValid = false;
            } else if ((model.cryptoObject = BiometricHelper.getInstance().createCryptoObject(2)) == null) {
                // No crypto object could be created: every stored protection item is invalidated
                StorageManager manager = StorageManager.getInstance();
                DssLog.info("StorageManager", "Invalidating all protection items");
                // A null list skips clearing and saving, but the item is still reloaded and
                // renewal is still flagged.
                ArrayList<ProtectionItem> items = manager.protectionItems;
                if (items != null) {
                    for (ProtectionItem item : items) {
                        item.salt = null;
                        item.size = 0;
                        DssLog.info("StorageManager", "Protection item " + item.name + " invalidated");
                    }
                    // The debug log records what saveProtectionItems returned.
                    DssLog.debug("StorageManager", "Saved invalidated protection items: " + manager.saveProtectionItems());
                }
                // model.protection is looked up again by the user's key name, so it holds whatever
                // storage now has for that name.
                model.protection = StorageManager.getInstance().findProtectionItem(model.user.keyName);
                model.renewProtection = true;
                protectionValid = false;
            }
            // On the valid path the crypto object made above is passed to the prompt, and
            // FingerprintAuthCallback gets the outcome.
            if (protectionValid) {
                authenticateWithBiometric(
                    getString(StringRes.dsssdk_title_fingerprint_required),
                    getString(StringRes.dsssdk_message_fingerprint_required),
                    getString(StringRes.dsssdk_action_close),
                    viewModel.cryptoObject,
                    new FingerprintAuthCallback(this));
            } else {
                // After invalidation the fingerprint key is disabled, so the user can only go on
                // with the PIN, and the dialog is delivered through the view model with an
                // IdleTask as its close action.
                keyboard.fingerprintButton.setVisibility(View.INVISIBLE);
                keyboard.fingerprintButton.setEnabled(false);
                AlertDialogData dialogData = new AlertDialogData();
                dialogData.title = getString(StringRes.dsssdk_title_fingerprint_invalidated);
                dialogData.description = getString(StringRes.dsssdk_message_fingerprint_invalidated);
                String closeAction = getString(StringRes.dsssdk_action_close);
                IdleTask task = new IdleTask();
                dialogData.primaryActionText = closeAction;
                dialogData.primaryActionCallback = task;
                viewModel.postResult(dialogData);
            }
        } else {
            DssLog.error("DSSCredentialsFragment",
                "Failed to prepare for biometric authentication request");
        }
    }

    @Override
    public final OperationResult checkPrerequisites() {
        // findViewById is generic, so a view of another type under one of these ids throws
        // ClassCastException when assigned here. It is reported as a result with code 41 and no
        // description.
        try {
            toolbar = rootView.findViewById(IdRes.dsssdk_toolbar);
            questionIcon = rootView.findViewById(IdRes.dsssdk_icon_question);
            titleView = rootView.findViewById(IdRes.dsssdk_title_enter_pin);

            pinLayout = rootView.findViewById(IdRes.dsssdk_layout_password_enter);
            keyboard = rootView.findViewById(IdRes.dsssdk_layout_keyboard);
            errorLabel = rootView.findViewById(IdRes.dsssdk_label_password_error);

            forgotPasswordLabel = rootView.findViewById(IdRes.dsssdk_label_forgot_password);
        } catch (ClassCastException e) {
            DssLog.exception("DSSCredentialsFragment", "Error custom mapping view", e);
            return new OperationResult(
                    null, 41);
        }
        // questionIcon is not passed to mapViews, so it may be missing from a layout, and
        // applyAppearance checks it for null.
        return mapViews(toolbar, titleView, pinLayout, keyboard, errorLabel, forgotPasswordLabel);
    }

    @Override
    public final void setupContent() {
        // This sets the starting visibility before initialiseViews wires the behavior. The error
        // label starts hidden, and the other main views are shown.
        toolbar.setVisibility(View.VISIBLE);

        errorLabel.setVisibility(View.INVISIBLE);

        titleView.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.VISIBLE);
        keyboard.setVisibility(View.VISIBLE);
        // Hidden here; initialiseViews shows it for PIN entry.
        forgotPasswordLabel.setVisibility(View.GONE);
    }

    @Override
    public final void applyAppearance(@NonNull Appearance appearance) {
        appearance.applyToolbar(toolbar);

        // The question icon is optional; the other views have already been checked by mapViews.
        if (questionIcon != null) {
            Appearance.applyIcon(
                questionIcon,
                appearance.icons.questionIcon);
        }
        appearance.applyLabel(titleView, appearance.labels.bodyLabel);
        appearance.applyLabel(errorLabel, appearance.labels.errorLabel);
        appearance.applyTextButton(forgotPasswordLabel, appearance.buttons.transparentButton);
    }
}
