/*
 * Drives a common screen flow that is opened by an intent: handleIntent reads the desired action,
 * the password flag and, for certificate signing, the certificate request, and startWork branches
 * on that action to set a screen state or begin work. Certificate signing reuses or generates a
 * key pair and then signs the pending request on a background thread. Account-change acceptance
 * checks a scanned verification QR code and sends a device verification request carrying an HMAC
 * of the profile. saveUser finishes the password-based actions by decrypting the entered password
 * and either rewriting the local record or storing the user, while failures go to reportError or
 * reportNetworkError.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class CommonViewModel extends DSSScannerViewModel {
    /**
     * Set only in handleIntent; startWork and saveUser switch on its ordinal.
     */
    public Coordinator.Action action;
    public boolean passwordRequired;
    /**
     * Filled in by handleQrContent just before acceptAccountChanges reads it; null until a
     * verification QR code is scanned.
     */
    public VerificationQrCode credentials;
    /**
     * Set only for the SignCertificateRequest action; createKeyPair and signCertificateRequest
     * read its fields without a null check.
     */
    public DSSCertificate certificate;

    /**
     * Checks, in order, that the user can sign, that keyInfo is among the stored key pairs of its
     * userId, and that the certificate is a client request in sign_wait whose requestId matches
     * keyInfo's when keyInfo has one; each failure goes to the callback's error with its own code.
     * Only then does signing run on a new thread, whose success sets state -1 and hands user and
     * certificate to the coordinator.
     */
    public final void signCertificateRequest(KeyInfo keyInfo) {
        // The pin is derived from the user id; a null or empty pin takes the else branch with code
        // 4 before any other check.
        String pin = KeyInfo.generatePin(this.user.userId);
        if (pin != null && !pin.isEmpty()) {
            DSSUser user = this.user;
            DSSCertificate certificate = this.certificate;
            callbacks.CertificateCallback callback = new callbacks.CertificateCallback() {
                @Override
                public final void onSuccess(DSSUser user, DSSCertificate certificate) {
                    DssLog.info("DSSCommonViewModel", "Successfully signed a request");
                    setState(-1);
                    Coordinator.getInstance().notifySigningResult(user, certificate);
                }

                @Override
                public final void error(callbacks.OperationResult result) {
                    reportError(result);
                }

                @Override
                public final void error(DSSNetworkError error) {
                    reportNetworkError(error);
                }
            };
            DssLog.trace("DSSCertificatesManagerNonQual", "signCertificateRequest() for " + user + "; request id = " + certificate.requestId);


            if (!user.isReadyToSign()) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 13));
                return;
            }


            if (!StorageManager.getInstance().findKeyPairs(keyInfo.userId).contains(keyInfo)) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 34));
                return;
            }


            // The last clause groups as requestId != null && !equals(...), so a keyInfo with no
            // requestId is accepted for any request, while one with requestId "a" passes only a
            // certificate whose requestId is "a".
            if (!certificate.isClient || certificate.state != DSSCertificate.State.sign_wait || certificate.type != DSSCertificate.Type.Req || keyInfo.requestId != null && !keyInfo.requestId.equals(certificate.requestId)) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 34));
                return;
            }

            if (pin.isEmpty()) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 4));
                return;
            }
            DssLog.info("DSSCertificatesManagerNonQual", "Conditions checked, signing request");

            new Thread(new CertificateRequestSigner(pin, certificate, user, keyInfo, callback)).start();


        } else {

            reportError(new callbacks.OperationResult(null, 4));
        }
    }

    /**
     * Confirms account changes by a device verification request, only for an activated user whose
     * status is NotVerified and who has a profile. When the account needs a nonce, the scanned QR
     * code must exist and name the same key id, user id and service URL, ignoring case; its seed
     * is added as entropy and its nonce goes into the request. The response is parsed into a
     * DSSDevice and delivered to a DeviceStatusCallback that wraps the local callback.
     */
    public final void acceptAccountChanges() {
        if (this.checkUserActivated()) {
            this.setState(-2);
            DSSUser user = this.user;
            VerificationQrCode credentials = this.credentials;
            callbacks.OperationCallback callback = new callbacks.OperationCallback() {
                @Override
                public final void error(callbacks.OperationResult result) {
                    CommonViewModel.this.reportError(result);
                }

                @Override
                public final void onTaskCreated(CancellableTask task) {
                    addTask(task);
                }

                @Override
                public final void success(DSSUser user) {
                    setState(-1);
                    Coordinator.getInstance().notifyUserSuccess(user);
                }

                @Override
                public final void error(DSSNetworkError error) {
                    CommonViewModel.this.reportNetworkError(error);
                }
            };
            DssLog.info("DSSUsersManagerNonQual", "Accepting account changes for " + user);
            if (user.status != DSSDevice.DSSDeviceStatus.NotVerified || user.profile == null) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 19));
                return;
            }
            if (!user.isReadyToSign()) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 13));
                return;
            }
            String nonce;
            if (user.nonceRequired) {
                if (credentials == null) {
                    CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 34));
                    return;
                }
                // The QR code has to belong to the same account
                if (!user.keyId.equalsIgnoreCase(credentials.kid) || !user.userId.equalsIgnoreCase(credentials.uid)
                        || !user.serviceUrl.equalsIgnoreCase(credentials.serviceUrl)) {
                    CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 20));
                    return;
                }
                // The seed is Base64 without line wraps; a non-zero native result aborts with that
                // code before any network call.
                int addEntropy = DSSNativeLibraryWrapper.addEntropy(Base64.decode(credentials.seed, Base64.NO_WRAP));
                if (addEntropy != 0) {
                    DssLog.error("DSSUsersManagerNonQual", "Failed adding entropy, error code = " + addEntropy);
                    CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(addEntropy));
                    return;
                }
                nonce = credentials.nonce;
            } else {
                nonce = null;
            }
            DSSClient networkManager = DSSClient.getInstance();
            String profile = user.profile;
            DeviceStatusCallback listener = new DeviceStatusCallback(user, callback);
            if (!user.isReadyToSign()) {
                CallbackInvoker.finishWithNetworkError(listener, new DSSNetworkError(5));
                return;
            }
            // The 32-byte buffer receives the HMAC of the UTF-8 profile made with the key behind
            // kConfHandle; a non-zero result is reported as network error 107 and nothing is sent.
            byte[] hmac = new byte[32];
            Arrays.fill(hmac, (byte) 0);
            long handle = DeadlineRegistry.getDeadline(user.kConfHandle);
            int hmacResult = DSSUser.generateHmac(profile.getBytes(StandardCharsets.UTF_8), handle, hmac);
            if (hmacResult != 0) {
                DssLog.info("DSSClient", "Profile HMAC not calculated, error code = " + hmacResult);
                CallbackInvoker.finishWithNetworkError(listener, new DSSNetworkError(107));
            } else if (DSSClient.ensureSslContext(listener)) {
                String profileHmac = ByteCodec.toBase64(hmac);
                JSONObject object = new JSONObject();
                try {
                    // In org.json, putting a null value removes the key, so when no nonce is
                    // required the body holds only profileHmac.
                    object.put("nonce", nonce).put("profileHmac", profileHmac);
                } catch (Exception e) {
                    DssLog.exception("Request", "Got exception while constructing JSON for verification request", e);
                }
                String body = object.toString();
                RequestType requestType = RequestType.DEVICE_VERIFY;
                // calculateHmac signs the body for the DEVICE_VERIFY request; when it returns null
                // the request is not started.
                String requestData = DSSClient.calculateHmac(user, null, body, requestType, listener);
                if (requestData != null) {
                    networkManager.startRequestThread(listener, DSSClient.openConnection(user.serviceUrl, requestType, requestData), body,
                            (response, task) -> DSSClient.deliverParsedResponse(response, task, new DSSDevice(), listener));
                }
            }
        }
    }

    /**
     * Reuses a stored key pair of the user tied to the current certificate request, otherwise
     * generates one on a background thread; both paths end in signCertificateRequest, the new pair
     * by way of the callback's success.
     */
    public final void createKeyPair() {
        setState(-2);
        KeyInfo keyInfo = null;

        Iterator iterator = StorageManager.getInstance().findKeyPairs(user.userId).iterator();

        while (iterator.hasNext()) {
            KeyInfo i = (KeyInfo) iterator.next();
            // A match needs a non-null requestId equal to the certificate's and a null
            // certificateId; the first such pair wins.
            if (i.requestId != null && i.requestId.equals(certificate.requestId) && i.certificateId == null) {
                keyInfo = i;
                break;
            }
        }

        if (keyInfo != null) {
            DssLog.info("DSSCommonViewModel", "Key pair already exists");
            signCertificateRequest(keyInfo);
        } else {
            DSSUser user = this.user;
            callbacks.KeyPairCallback callback = new callbacks.KeyPairCallback() {
                @Override
                public final void error(callbacks.OperationResult result) {
                    reportError(result);
                }

                @Override
                public final void success(DSSUser user, KeyInfo keyInfo) {
                    signCertificateRequest(keyInfo);
                }
            };
            DssLog.trace("DSSKeysManagerNonQual", "createKeyPair() [default] for " + user);
            String pin = KeyInfo.generatePin(user.userId);
            if (pin == null || pin.isEmpty()) {
                CallbackInvoker.finishWithError(callback, new callbacks.OperationResult(null, 4));
                return;
            }

            KeyInfo thatKeyInfo = new KeyInfo(user.userId);
            DssLog.trace("DSSKeysManagerNonQual", "createKeyPair() for " + user);

            new Thread(new KeyPairGenerator(pin, user, thatKeyInfo, callback)).start();

        }
    }

    /**
     * Returns false without touching any field when the superclass rejects the intent.
     * Enum.valueOf throws when the action extra is missing or names no action, and the certificate
     * is cleared for every action but SignCertificateRequest.
     */
    @Override
    public final boolean handleIntent(Intent intent) {
        if (!super.handleIntent(intent)) {
            return false;
        }
        action = Coordinator.Action.valueOf(intent.getStringExtra("dsssdk_extra_desired_action"));
        passwordRequired = intent.getBooleanExtra("dsssdk_extra_is_password_required", false);
        if (action == Coordinator.Action.SignCertificateRequest) {
            certificate = (DSSCertificate) intent.getSerializableExtra("dsssdk_extra_certificate_request");
        } else {
            certificate = null;
        }
        return true;
    }

    @Override
    public final void startWork() {
        // Cases follow the declaration order of the coordinator actions
        switch (action.ordinal()) {
            case 0:
                setState(-11);
                break;
            case 1:
                if (user.isReadyToSign()) {
                    setState(1);
                    break;
                }
                setState(-11);
                break;
            case 2:
                setState(2);
                break;
            case 3:
                if (user.isReadyToSign()) {
                    setState(-2);
                    DSSUsersManager.deleteDevice(user, new ViewModelOperationCallback(this));
                    break;
                }
                setState(-11);
                break;
            case 4:
                if (user.isReadyToSign()) {
                    // createKeyPair reads certificate, which handleIntent only sets for
                    // SignCertificateRequest.
                    createKeyPair();
                    break;
                }
                setState(-11);
                break;
            case 5:
                setState(4);
                break;
            default:
                break;
        }
    }

    @Override
    public final void saveUser() {
        // The entered password is kept encrypted and only decrypted here; it is decrypted for
        // every action, though only ordinals 1 and 5 use it.
        byte[] encryptedPassword = this.encryptedPassword;
        byte[] passwordBytes = KeyStoreCipher.decryptData(this.passwordLength, encryptedPassword);
        String newPassword = new String(passwordBytes, StandardCharsets.UTF_8);
        switch (this.action.ordinal()) {
            case 1: {
                DSSUser user = this.user;
                DssLog.trace("DSSUsersManagerNonQual", "changePassword() for " + user);
                // Rewrites the local record with the new password; on success the protection item
                // under the user's keyName is removed before the new one, if any, is saved, so no
                // old item stays behind.
                callbacks.OperationResult result = StorageManager.getInstance().storeRecord(user, null, newPassword, true);
                if (result.code == 0) {
                    StorageManager.getInstance().removeProtectionItem(this.user.keyName);
                    if (this.protection != null) {
                        StorageManager.getInstance().saveProtectionItem(this.protection);
                    }

                    this.setState(-1);
                    Coordinator.getInstance().notifyUserSuccess(this.user);
                    break;
                }
                reportError(result);
                break;
            }
            case 5: {
                DSSUser user = this.user;
                // Stores the user under its keyName; the success handler replaces this.user with
                // the stored user before saving protection data and notifying the coordinator.
                DSSUsersManager.storeUser(user, user.keyName, newPassword, new callbacks.OperationCallback() {
                    @Override
                    public final void error(callbacks.OperationResult result) {
                        CommonViewModel.this.reportError(result);
                    }

                    @Override
                    public final void onTaskCreated(CancellableTask task) {
                        CommonViewModel.this.addTask(task);
                    }

                    @Override
                    public final void success(DSSUser user) {
                        CommonViewModel viewModel = CommonViewModel.this;
                        viewModel.user = user;
                        if (viewModel.protection != null) {
                            DssLog.info("DSSCommonViewModel", "Saved protection data: " + StorageManager.getInstance().saveProtectionItem(viewModel.protection));
                        }
                        viewModel.setState(-1);
                        Coordinator.getInstance().notifyUserSuccess(viewModel.user);
                    }

                    @Override
                    public final void error(DSSNetworkError error) {
                        CommonViewModel.this.reportNetworkError(error);
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void handleQrContent(AvailabilityCheck qr) {
        // Only a verification QR code leads to account-change acceptance; any other scanned
        // content is reported with code 18.
        if (qr instanceof VerificationQrCode) {
            this.credentials = (VerificationQrCode) qr;
            this.acceptAccountChanges();
        } else {
            this.reportError(new callbacks.OperationResult(null, 18));
        }

    }
}
