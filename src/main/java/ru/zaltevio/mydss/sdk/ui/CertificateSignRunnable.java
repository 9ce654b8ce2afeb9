/*
 * Runnable that, when run, delivers a user and certificate to a CertificateCallback's onSuccess.
 * With a null callback it only logs a warning and the result is dropped.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.CertificateCallback;

public final class CertificateSignRunnable
        implements Runnable
{

    public final CertificateCallback callback;
    public final DSSUser user;
    public final DSSCertificate certificate;

    public CertificateSignRunnable(
            CertificateCallback callback,
            DSSUser user,
            DSSCertificate certificate
    ) {
        this.callback = callback;
        this.user = user;
        this.certificate = certificate;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(user, certificate);
        } else {
            DssLog.warn("CallbackInvoker", "DSSSignCertificateRequestCallback is null");
        }
    }

}
