/*
 * Signs a certificate request and posts it to the service. The native library signs the
 * certificate's Base64-decoded content with the key container named in keyInfo. When needed, the
 * stored key pair record is updated with the request id. The signed blob is then sent as a JSON
 * body together with an HMAC of that body. Failures before the network step end the callback with
 * an error. The response is parsed into a new DSSCertificate and handed to a
 * CertificateRequestCallback that wraps the callback and the user.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import callbacks.CertificateCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class CertificateRequestSigner implements Runnable {

    public final DSSCertificate certificate;

    public final KeyInfo keyInfo;

    public final String subject;

    public final CertificateCallback callback;

    public final DSSUser user;

    public CertificateRequestSigner(String subject, DSSCertificate certificate, DSSUser user,
                                    KeyInfo keyInfo, CertificateCallback callback) {
        this.certificate = certificate;
        this.keyInfo = keyInfo;
        this.subject = subject;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void run() {
        String subjectCached = this.subject;
        DSSCertificate cachedCert = this.certificate;
        String certificateContent = cachedCert.content;
        char[] hexChars = ByteCodec.HEX_DIGITS;
        byte[] certificateBlob = Base64.decode(certificateContent, Base64.NO_WRAP);
        // One-element array that the native call fills with its error code; that code is reported
        // when the call returns null.
        int[] errorCode = new int[1];
        KeyInfo keyInfo = this.keyInfo;
        byte[] signedRequestBlob = DSSNativeLibraryWrapper.signCertificateRequest(
                keyInfo.provName,
                keyInfo.provType,
                keyInfo.containerName,
                subjectCached,
                certificateBlob,
                certificateBlob.length,
                errorCode
        );

        CertificateCallback callback = this.callback;
        boolean saved = false;

        if (signedRequestBlob == null) {
            CallbackInvoker.finishWithError(callback, new OperationResult(errorCode[0]));
            return;
        }

        // Only a key pair without a request id is linked here. It takes the certificate's
        // requestId, and the stored pair equal to it receives both ids before the list is saved.
        if (keyInfo.requestId == null) {
            keyInfo.requestId = cachedCert.requestId;
            StorageManager storageManager = StorageManager.getInstance();

            ArrayList<KeyInfo> keyPairs = (ArrayList<KeyInfo>) storageManager.keyPairs;
            // Stops at the first equal pair; if no pair matches, saved stays false.
            for (KeyInfo pair : keyPairs) {
                if (pair.equals(keyInfo)) {
                    pair.requestId = keyInfo.requestId;
                    pair.certificateId = keyInfo.certificateId;
                    saved = storageManager.saveKeyPairs();
                    break;
                }
            }

            // Fails both when the key pair is not stored and when saving fails
            if (!saved) {
                CallbackInvoker.finishWithError(callback, new OperationResult(null, 6));
                return;
            }
        }

        DssLog.info("DSSCertificatesManagerNonQual", "Signed certificate request: " + ByteCodec.toHex(signedRequestBlob));

        DSSClient networkManager = DSSClient.getInstance();
        int caId = cachedCert.caId;
        String requestId = cachedCert.requestId;
        HashMap<String, String> distinguishedName = cachedCert.distinguishedName;
        DSSUser user = this.user;
        CertificateRequestCallback invoker = new CertificateRequestCallback(callback, user);

        // When the SSL context cannot be prepared, nothing is sent from this method.
        if (DSSClient.ensureSslContext(invoker)) {
            JSONObject requestBody = new JSONObject();

            // If building the JSON throws, the exception is only logged, and the fields added up
            // to that point are sent.
            try {
                requestBody.put("caId", caId)
                        .put("requestId", requestId)
                        .put("dn", new JSONObject(distinguishedName))
                        .put("content", ByteCodec.toBase64(signedRequestBlob));
            } catch (Exception e) {
                DssLog.exception("Request", "Got exception while constructing JSON for signed certificate request", e);
            }

            String requestContent = requestBody.toString();
            RequestType requestType = RequestType.CERTIFICATE_CREATE_SIGNED;

            // The HMAC covers exactly the serialized body that is sent below; a null result stops
            // the method without starting a request.
            String hmac = DSSClient.calculateHmac(user, null, requestContent,
                    requestType, invoker);

            if (hmac != null) {
                networkManager.startRequestThread(invoker,
                        DSSClient.openConnection(user.serviceUrl, requestType, hmac),
                        requestContent, (response, task) -> DSSClient.deliverParsedResponse(response, task, new DSSCertificate(), invoker));
            }
        }
    }
}
