/*
 * Handles the response to a certificate request: it holds a DSSClient and a
 * CertificateRequestListener as plain Objects, casts both when the response arrives, and hands the
 * response on with a fresh DSSCertificate.
 */
package events;

import callbacks.CertificateRequestListener;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.DSSCertificate;
import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.NetResponse;
import ru.zaltevio.mydss.sdk.v2.DSSClient;

public final class CertificateResponseHandler implements ListenerSet.Event, DSSClient.NetworkCallback {

    public final Object service;
    /**
     * Cast only in onResponse, so a wrong type fails when a response comes, not at construction.
     */
    public final Object callback;

    public CertificateResponseHandler(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask cancellableTask) {
        DSSClient manager = (DSSClient) this.service;
        CertificateRequestListener certificateCallback = (CertificateRequestListener) this.callback;
        // A null service throws NullPointerException here, before anything is delivered.
        manager.getClass();
        // Same path as DeviceCallback but with a new DSSCertificate; the second argument must be a
        // CertificateRequestListener or the cast throws.
        DSSClient.deliverParsedResponse(response, cancellableTask, new DSSCertificate(), certificateCallback);
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
