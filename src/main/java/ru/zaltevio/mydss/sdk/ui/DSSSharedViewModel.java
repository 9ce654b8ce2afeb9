/*
 * Holds the per-user state that credential screens share: the current user and its stored
 * protection item, the pending activation code, the locally encrypted password and the biometric
 * cipher. handleIntent() loads the user and protection first. checkUserActivated() then chooses
 * between activation and plain password submission by setting usesKinit, which submitPassword()
 * reads. After a successful submission, storePassword() keeps the password encrypted with the key
 * store. encryptPassword() later re-encrypts it with the cipher prepared by canUseBiometric(), and
 * updateProtection() saves or removes the resulting item, with progress reported through
 * setState().
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;

import androidx.biometric.BiometricPrompt;

import java.nio.charset.StandardCharsets;

import callbacks.ErrorCallback;
import callbacks.OperationResult;

/**
 * Contains common fields and methods for all user's ViewModels,
 * including PIN and biometric logic
 */
public abstract class DSSSharedViewModel extends DssViewModel {
    /**
     * When true, a successful submitPassword() also stores the password and moves to state -13
     * instead of -12.
     */
    public boolean renewProtection;
    public DSSUser user;
    /**
     * Set by checkUserActivated() and read by submitPassword() to choose activation over plain
     * password submission.
     */
    public boolean usesKinit;
    /**
     * When null, activation goes through user.activate(); otherwise the key is imported from this
     * code's content.
     */
    public DSSQRCodeKinit kinitCode;
    // Encrypted password
    public byte[] encryptedPassword;
    /**
     * Stores encrypted password length
     */
    public int passwordLength;
    /** Digits of the code asked for; 0 means the default of six. */
    public int pinLength;
    /**
     * Loaded in handleIntent(), replaced by encryptPassword() and then written or deleted by
     * updateProtection().
     */
    public ProtectionItem protection;
    /**
     * Filled by canUseBiometric() and read by encryptPassword(), so it must be prepared before
     * encryption is attempted.
     */
    public BiometricPrompt.CryptoObject cryptoObject;
    public int currentState;

    @Override
    public boolean handleIntent(Intent intent) {
        try {
            // Subclasses that return false from requiresUser() skip this lookup, leaving user and
            // protection untouched.
            if (requiresUser()) {
                user = Coordinator.getInstance().currentUser;
                if (user == null) {
                    DssLog.error("DSSSharedViewModel", "Failed to find target DSSUser");
                    return false;
                }
                protection = StorageManager
                        .getInstance()
                        .findProtectionItem(user.keyName);
            }

            return true;
        } catch (Exception e) {
            DssLog.exception("DSSSharedViewModel", "Caught exception when initializing ViewModel", e);
        }

        return false;
    }

    public boolean requiresUser() {
        return true;
    }

    /**
     * Four checks must pass in turn: bit 0x80 of the user's flags is clear, biometrics are
     * available, the key store initialises, and a crypto object is created. cryptoObject is
     * overwritten whenever the last step runs, even with null.
     */
    public final boolean canUseBiometric() {
        if ((user.confirmKeysFlags & 0x80) == 0) {
            DssLog.info("DSSSharedViewModel", "DSSUser's flags allow using biometric protection");
            if (BiometricHelper.isBiometricAvailable()) {
                DssLog.info("DSSSharedViewModel", "Biometric authentication is available on the device");
                if (BiometricHelper.getInstance().initKeyStore()) {
                    DssLog.info("DSSSharedViewModel", "Successfully prepared to use biometric authentication");
                    cryptoObject = BiometricHelper.getInstance().createCryptoObject(1);
                    if (cryptoObject != null) {
                        DssLog.info("DSSSharedViewModel", "CryptoObject is ready for ciphering");

                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final boolean checkUserActivated() {
        boolean requiresActivation = false;
        boolean goodCerts = false;
        // Example: a user who is not activated gets usesKinit true and never calls
        // isReadyToSign(), so goodCerts stays false. An activated user whose certificates are not
        // ready gets usesKinit false. Both cases go to state -11.
        if (user.state != DSSUser.ActivationState.ACTIVATED) {
            requiresActivation = true;
            usesKinit = true;
        } else if (!(goodCerts = user.isReadyToSign())) {
            usesKinit = false;
        }

        if (requiresActivation ||
                !goodCerts) {
            // User must be activated to proceed with credentials submission
            setState(-11);
            return false;
        }

        // User is activated and can submit password
        usesKinit = false;
        return true;
    }

    /**
     * saved chooses between persisting the current protection item and deleting the one stored
     * under the user's key name. Either way the flow moves to state -12.
     */
    public final void updateProtection(boolean saved) {
        if (saved) {
            DssLog.info("DSSSharedViewModel", "Renewed protection item for " + user.keyName
                    + ": " + StorageManager.getInstance().saveProtectionItem(protection));
        } else {
            DssLog.info("DSSSharedViewModel", "Removed invalidated protection for "
                    + user.keyName + ": "
                    + StorageManager.getInstance().removeProtectionItem(user.keyName));
        }

        setState(-12);
    }

    /**
     * Encrypts internally stored decrypted password.
     * <p>
     * May fail if no decrypted password is currently available
     * <p>
     *
     * @return {@code true} on success, {@code false} otherwise
     */
    public final boolean encryptPassword() {
        byte[] data;
        // Recovers the password that storePassword() encrypted with the key store, passing the
        // byte length recorded at that time.
        if ((data = KeyStoreCipher
                .decryptData(passwordLength, encryptedPassword)) == null) {
            DssLog.error("DSSSharedViewModel", "Failed to decrypt previously encrypted password");
            return false;
        }

        try {
            if (cryptoObject.getCipher() == null) {
                DssLog.error("DSSSharedViewModel", "Cipher is not available for encryption");
                return false;
            }

            // Fixed 32-byte filler that brings every password to the same cipher input size.
            final String dummyContent = "12345678901234567890123456789012";
            byte[] dummy = dummyContent.getBytes(StandardCharsets.UTF_8);
            // Pad data up to the dummy content length with its trailing bytes
            int padding = dummy.length - data.length;
            byte[] padded = new byte[data.length + padding];
            System.arraycopy(data, 0, padded, 0, data.length);
            System.arraycopy(dummy, 0, padded, data.length, padding);
            byte[] encryptedData;
            if ((encryptedData = cryptoObject.getCipher()
                    .doFinal(padded)) == null) {
                DssLog.error("DSSSharedViewModel", "Encryption operation failed");
            }

            protection = new ProtectionItem(encryptedData, user.keyName, data.length);
            DssLog.info("DSSSharedViewModel", "Encrypted password, new protection method must be saved");
            return true;
        } catch (Exception e) {
            DssLog.exception("DSSSharedViewModel", "Failed to encrypt password", e);
        }

        return false;
    }

    /**
     * Submits user's credentials, activating the user first if required.
     * <p>On success moves the flow to its next state with {@link #setState(int)}
     * and, when protection is renewed, stores the password with {@link #storePassword(String)}.
     *
     * @param pin password entered by the user
     * @return {@link OperationResult} with corresponding result code
     */
    public OperationResult submitPassword(final String pin) {
        OperationResult result = null;
        if (usesKinit) {
            final OperationResult[] resultRef = new OperationResult[1];
            if (kinitCode == null) {
                result = resultRef[0] = user.activate(pin);
                DssLog.info("DSSSharedViewModel", "Activated user with result: " + result.code);
            } else {
                class ActivationCallback implements ErrorCallback {
                    @Override
                    public void error(OperationResult result) {
                        resultRef[0] = new OperationResult(null, result.code);
                    }
                }

                final ActivationCallback callback = new ActivationCallback();
                MyDss dss = MyDss.instance;
                DSSQRCodeKinit.QRContentState state =
                        DSSQRCodeKinit.QRContentState.activated;
                // A code whose content is already activated gets success (code 0), set on the UI
                // thread, without importing a key.
                if (kinitCode.contentState == state) {
                    // Success is recorded as code 0 for the caller below.
                    CallbackInvoker.runOnUiThread(() -> resultRef[0] = new OperationResult(null, 0));
                } else {
                    // Checks run in order: an unavailable code yields 18, an empty PIN yields 2,
                    // and only then is the key imported.
                    if (!kinitCode.isAvailable()) {
                        CallbackInvoker.finishWithError(callback, new OperationResult(null, 18));
                    } else if (pin.isEmpty()) {
                        CallbackInvoker.finishWithError(callback, new OperationResult(null, 2));
                    } else {
                        // Decrypt and import kInit
                        DSSUser.KeyImportResult kimportr;
                        if ((kimportr = DSSUser
                                .importEncryptedKInit(pin,
                                        kinitCode.kid,
                                        kinitCode.contentState.keyContent))
                                .code != 0) {
                            // Import code 5 is passed on as 10; any other nonzero code passes
                            // through unchanged, so 7 stays 7.
                            int r = kimportr.code == 5 ? 10 : kimportr.code;
                            CallbackInvoker.finishWithError(callback, new OperationResult(null, r));
                        } else {
                            // The import result is stored on the shared activated enum constant,
                            // so it is visible wherever that constant is read.
                            state.keyImportResult = kimportr;
                            final DSSQRCodeKinit kInitData = new DSSQRCodeKinit(
                                    kinitCode.kid,
                                    kinitCode.uid,
                                    kinitCode.serviceUrl,
                                    kinitCode.activationEnabled
                            );
                            CallbackInvoker.runOnUiThread(() -> resultRef[0] = new OperationResult(null, 0));
                        }
                    }
                }

                DssLog.info("DSSSharedViewModel", "Activated kInit with result: " + resultRef[0]);
                result = resultRef[0];
            }

        } else {
            // Submit password
            result = DSSUsersManager.submitPassword(user, pin);
            DssLog.info("DSSSharedViewModel", "Submitted password with result " + result.code);
        }

        // Only code 0 changes state; any failure is returned as is, and the flow stays where it
        // was.
        if (result.code == 0) {
            if (renewProtection) {
                if (!storePassword(pin)) {
                    // Code 38 replaces the success when the password could not be kept locally,
                    // even though the submission itself succeeded.
                    result = new OperationResult(null, 38);
                } else {
                    setState(-13);
                }
            } else {
                // Submitted password successfully for already protected user
                setState(-12);
            }
        }

        return result;
    }

    /**
     * Encrypts the password and stores it locally.
     *
     * @return {@code true} on success, {@code false} otherwise
     */
    public final boolean storePassword(final String pin) {
        // Uses the key store cipher, not the biometric one. On failure encryptedPassword becomes
        // null and passwordLength keeps its old value.
        if ((encryptedPassword = KeyStoreCipher
                .encryptData(pin.getBytes(StandardCharsets.UTF_8))) == null) {
            return false;
        }
        // This is the UTF-8 byte count of the password.
        passwordLength = pin.getBytes(StandardCharsets.UTF_8).length;
        return true;
    }

    /**
     * The default only logs a warning; subclasses that need to persist the user override it.
     */
    public void saveUser() {
        DssLog.warn("DSSSharedViewModel", "Default implementation of saveUser() does nothing");
    }
}
