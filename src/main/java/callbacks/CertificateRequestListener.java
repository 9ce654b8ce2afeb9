package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSCertificate;

/** Receives the certificate that the server made from a signed request. */
public interface CertificateRequestListener extends ErrorCallback {
    void onSignedRequestReceived(DSSCertificate certificate);
}
