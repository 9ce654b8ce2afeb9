/*
 * Forwards certificate request outcomes to a CertificateCallback. Network errors go to
 * CallbackInvoker.finishWithNetworkError, the created task is passed on through notifyResult, and
 * a signed request is handed, with the user, to a CertificateSignRunnable.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.CertificateCallback;
import callbacks.CertificateRequestListener;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class CertificateRequestCallback implements CertificateRequestListener {
  public final CertificateCallback presenter;

  public final DSSUser user;

  public CertificateRequestCallback(CertificateCallback presenter,
      DSSUser user) {
    this.presenter = presenter;
    this.user = user;
  }

  @Override public final void error(DSSNetworkError networkError) {
    CallbackInvoker.finishWithNetworkError(this.presenter, networkError);
  }

  @Override public final void onSignedRequestReceived(DSSCertificate certificate) {
    DssLog.info("DSSCertificatesManagerNonQual", "Got signed request data");
    // The signing step is posted through CallbackInvoker.runOnUiThread rather than run on the
    // calling thread.
    CallbackInvoker.runOnUiThread(
        new CertificateSignRunnable(this.presenter, this.user, certificate));
  }

  @Override public final void onTaskCreated(CancellableTask task) {
    CallbackInvoker.notifyResult(this.presenter, task);
  }
}
