/*
 * Reacts to the biometric prompt shown while a password is created, working through the host
 * fragment's shared view model. Cancel saves the user at once. A ready crypto object is stored and
 * used to encrypt the password, and the user is saved on success. Encryption failure and prompt
 * errors post an alert dialog whose action is a FingerprintCloseAction bound to this callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.biometric.BiometricPrompt;

public final class CreatePasswordFingerprintCallback implements BaseDssFragment.AuthCallback {
    public final CreatePasswordFragment host;

    public CreatePasswordFingerprintCallback(CreatePasswordFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancelled() {
        // Cancel skips encryptPassword and saves the user directly.
        host.viewModel.saveUser();
    }

    @Override
    public final void onCryptoReady(BiometricPrompt.CryptoObject crypto) {
        CreatePasswordFragment host = this.host;
        DSSSharedViewModel viewModel = host.viewModel;
        // Must be set before encryptPassword, which uses it.
        viewModel.cryptoObject = crypto;
        // On failure, a dialog is shown whose only action still proceeds, so the flow continues
        // either way.
        if (!viewModel.encryptPassword()) {
            // The same view model, held as a DssViewModel for postResult.
            DssViewModel baseViewModel = host.viewModel;
            AlertDialogData data = new AlertDialogData();
            data.title = host.getString(StringIds.dsssdk_title_fingerprint_usage_failed);
            data.description = host.getString(StringIds.dsssdk_error_fingerprint_usage_failed);
            String closeText = host.getString(StringIds.dsssdk_action_close);
            // Built around this callback, like the action that onError posts.
            FingerprintCloseAction action = new FingerprintCloseAction(this);
            data.primaryActionText = closeText;
            data.primaryActionCallback = action;
            // Only the dialog is posted here; saveUser is not called on this path.
            baseViewModel.postResult(data);
        } else {
            host.viewModel.saveUser();
        }
    }

    @Override
    public final void onError(String message) {
        CreatePasswordFragment host = this.host;
        DssViewModel viewModel = host.viewModel;
        AlertDialogData data = new AlertDialogData();
        data.title = host.getString(StringIds.dsssdk_title_fingerprint_usage_failed);
        // Shows the prompt's own error text. The only action continues without fingerprint.
        data.description = message;
        String withoutFpText = host.getString(StringIds.dsssdk_action_continue_without_fingerprint);
        Runnable withoutFpAction = new FingerprintCloseAction(this);
        data.primaryActionText = withoutFpText;
        data.primaryActionCallback = withoutFpAction;
        viewModel.postResult(data);
    }
}
