/*
 * Handles the biometric prompt's outcome for a CredentialsFragment, acting on the fragment's
 * shared view model. Cancelling turns protection off. An error posts a dialog showing the message
 * with a close action. A ready crypto object is stored on the view model before encryptPassword is
 * called.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.biometric.BiometricPrompt;

public final class FingerprintReAddCallback implements BaseDssFragment.AuthCallback {
  public final CredentialsFragment fragment;

  public FingerprintReAddCallback(CredentialsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onCancelled() {
    DssLog.warn("DSSCredentialsFragment", "Cancelled providing fingerprint");
    this.fragment.viewModel.updateProtection(false);
  }

  @Override public final void onError(String message) {
    CredentialsFragment host = this.fragment;
    DSSSharedViewModel viewModel = host.viewModel;
    AlertDialogData result = new AlertDialogData();
    result.title = host.getString(StringRes.dsssdk_title_fingerprint_usage_failed);
    result.description = message;
    result.primaryActionText = host.getString(StringRes.dsssdk_action_close);
    result.primaryActionCallback = new IdleTask();
    viewModel.postResult(result);
  }

  @Override public final void onCryptoReady(BiometricPrompt.CryptoObject cryptoObject) {
    CredentialsFragment host = this.fragment;
    DSSSharedViewModel viewModel = host.viewModel;
    viewModel.cryptoObject = cryptoObject;

    // Protection is switched on only when encryptPassword succeeds. On failure, the dialog's close
    // action switches it off, so the state changes only after the user closes the dialog.
    if (!viewModel.encryptPassword()) {
      AlertDialogData result = new AlertDialogData();
      result.title = host.getString(StringRes.dsssdk_title_fingerprint_usage_failed);
      result.description = host.getString(StringRes.dsssdk_error_fingerprint_usage_failed);
      result.primaryActionText = host.getString(StringRes.dsssdk_action_close);
      result.primaryActionCallback = () -> this.fragment.viewModel.updateProtection(false);
      viewModel.postResult(result);
    } else {
      this.fragment.viewModel.updateProtection(true);
    }
  }
}
