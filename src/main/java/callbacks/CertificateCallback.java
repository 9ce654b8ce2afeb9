package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSCertificate;
import ru.zaltevio.mydss.sdk.ui.DSSUser;

/** Receives a certificate issued for a user. */
public interface CertificateCallback extends ErrorCallback {

    void onSuccess(DSSUser user, DSSCertificate certificate);
}
