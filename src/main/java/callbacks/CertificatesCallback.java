package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSCertificate;

/** Receives the certificates of a user. */
public interface CertificatesCallback extends ErrorCallback {
    void success(DSSCertificate[] certificates);
}
