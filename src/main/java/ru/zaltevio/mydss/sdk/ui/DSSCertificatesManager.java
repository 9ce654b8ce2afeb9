package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;

import callbacks.CertificatesCallback;

/**
 * Class responsible for high level interaction with certificates, created in myDSS system.
 * <br>
 * <p>
 *     A purpose of this class is to abstract an app developer from myDSS internals and to
 *     ease typical operations with certificates.
 * </p><p>
 *     An application, which uses this class, deals with {@link DSSUser} objects
 *     to operate with certificates.
 * </p>
 *
 */
final public class DSSCertificatesManager extends CallbackInvoker {
    /**
     * Defines reason to revoke a certificate
     *
     */
    public enum RevokeReason {
        /**
         * Unspecified reason.
         */
        CRL_REASON_UNSPECIFIED,
        /**
         * A key of a certificate is compromised.
         */
        CRL_REASON_KEY_COMPROMISE,
        /**
         * A certification authority that issued a certificate is compromised.
         */
        CRL_REASON_CA_COMPROMISE,
        /**
         * An entity, described in a certificate, is changed its name or organization, but still exists.
         */
        CRL_REASON_AFFILIATION_CHANGED,
        /**
         * A certificate owner obtain another certificate.
         * <br>
         * This certificate is replaced by the new one.
         */
        CRL_REASON_SUPERSEDED,
        /**
         * Due to some terms a certificate is no longer valid.
         */
        CRL_REASON_CESSATION_OF_OPERATION
    }

    /**
     * Requests list of all certificates for a DSS user.
     * @param dssUser A DSS user used to authorize for server operations.
     * @param callback A callback object, which provides methods
     *                 to handle successful and unsuccessful certificates receiving.
     */
    public static void listCertificates(
            @NonNull DSSUser dssUser,
            @NonNull CertificatesCallback callback) {
        // Lists certificates with a request of type CERTIFICATES. The request is prepared only
        // after canProceed(callback) agrees, and it is sent only when preparation returns data. In
        // either refusing case the method returns without sending anything from here.
        DssLog.trace(TAG, "listCertificates() for " + dssUser);
        DSSClient networkManager = DSSClient.getInstance();
        if (DSSClient.ensureSslContext(callback)) {
            RequestType requestType = RequestType.CERTIFICATES;
            String requestData = DSSClient.calculateHmac(dssUser, null, null, requestType, callback);
            // Nothing is sent when the request data could not be prepared
            if (requestData != null) {
                // The response handler gets the same network manager and callback that started the
                // request.
                networkManager.startRequestThread(callback,
                        DSSClient.openConnection(dssUser.serviceUrl, requestType, requestData), null,
                        (response, task) -> {
                            if (DSSClient.checkResponse(response, task, callback)) {
                                DSSClient.parseCertificatesResponse(response.body, callback);
                            }
                        });
            }
        }
    }

    private static final String TAG = "DSSCertificatesManager";
}
