/*
 * Handles the outcome of a biometric prompt on the credentials screen. With a ready cipher, it
 * decrypts the bytes in the view model's protection.salt, strips the padding, submits the
 * recovered password for the view model's user and sets state -12 on success. Every failure, and
 * every prompt error, is posted to the view model as an alert dialog with a close action. A
 * cancelled prompt is only logged.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.biometric.BiometricPrompt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import callbacks.OperationResult;

public final class FingerprintAuthCallback implements BaseDssFragment.AuthCallback {

    public final CredentialsFragment fragment;

    public FingerprintAuthCallback(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCryptoReady(BiometricPrompt.CryptoObject crypto) {
        CredentialsFragment fragment = this.fragment;

        DSSSharedViewModel viewModel = fragment.viewModel;

        viewModel.cryptoObject = crypto;

        // 1. Decrypt using fingerprint
        // 2. Receive decrypted password
        // 3. Invoke SubmitPassword

        OperationResult operationResult = new OperationResult(null, 1);

        try {
            Cipher cipher = viewModel.cryptoObject.getCipher();

            byte[] encryptedPasswordBytes = viewModel.protection.salt;
            byte[] decryptedPasswordBytes = cipher.doFinal(encryptedPasswordBytes);

            BiometricHelper biometricHelper = BiometricHelper.getInstance();
            String passPhrase = "12345678901234567890123456789012";
            byte[] hexKey = passPhrase.getBytes(StandardCharsets.UTF_8);
            int padLength = viewModel.protection.size;

            // Drop the trailing padding bytes
            int passwordLength = decryptedPasswordBytes.length - (hexKey.length - padLength);

            // For example, with 40 decrypted bytes, a 32-byte constant and a size of 10, 40 - (32
            // - 10) = 18 bytes are kept from the start. A negative length makes the allocation
            // throw, which is caught below.
            byte[] passwordBytes = new byte[passwordLength];
            System.arraycopy(decryptedPasswordBytes, 0, passwordBytes, 0, passwordLength);
            String decryptedPassword = new String(passwordBytes);

            DssLog.info("DSSSharedViewModel", "Successfully decrypted password");

            OperationResult result = DSSUsersManager.submitPassword(viewModel.user, decryptedPassword);
            int code = result.code;

            if (code == 0) {
                // A RenewViewModel must also store the password; if storing fails, the dialog
                // shows code 38 instead of moving on.
                if (viewModel instanceof RenewViewModel) {
                    if (viewModel.storePassword(decryptedPassword)) {
                        viewModel.setState(-12);
                        return;
                    } else {
                        operationResult = new OperationResult(null, 38);
                    }
                } else {
                    viewModel.setState(-12);
                    return;
                }
            } else {
                DssLog.error("DSSSharedViewModel", "Submitted password with result " + code);
                // A non-zero submission result is shown to the user unchanged.
                operationResult = result;
            }
        } catch (Exception e) {
            DssLog.exception("DSSSharedViewModel", "Caught exception trying to decrypt password", e);
        }

        // Reached on every failure path; each success path returns before this point.
        final AlertDialogData alertDialogData = new AlertDialogData();
        alertDialogData.title = DssViewModel.getStringResource(StringRes.dsssdk_title_fingerprint_usage_failed);
        alertDialogData.description = operationResult.message;
        alertDialogData.primaryActionText = DssViewModel.getStringResource(StringRes.dsssdk_action_close);
        alertDialogData.primaryActionCallback = new EmptyRunnable();
        viewModel.postResult(alertDialogData);
    }

    @Override
    public final void onError(String errString) {
        // Unlike onCryptoReady, the strings here come from the fragment, and the prompt's own
        // error text becomes the description.
        CredentialsFragment fragment = this.fragment;

        DSSSharedViewModel sharedViewModel = fragment.viewModel;
        AlertDialogData alertDialogData = new AlertDialogData();
        alertDialogData.title = fragment.getString(StringRes.dsssdk_title_fingerprint_usage_failed);
        alertDialogData.description = errString;
        alertDialogData.primaryActionText = fragment.getString(StringRes.dsssdk_action_close);
        alertDialogData.primaryActionCallback = new EmptyRunnable();
        sharedViewModel.postResult(alertDialogData);
    }

    @Override
    public final void onCancelled() {
        DssLog.warn("DSSCredentialsFragment", "Cancelled providing fingerprint");
    }
}
