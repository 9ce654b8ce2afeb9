package events;

import callbacks.CertificateResultCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.DSSCertificate;
import ru.zaltevio.mydss.sdk.ui.p5_2;
import ru.zaltevio.mydss.sdk.ui.q5_2;

public final class CertificateCallback implements ListenerSet.Event, p5_2.a_2 {

    public final Object service;
    public final Object callback;

    public CertificateCallback(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void a(q5_2 response, ru.zaltevio.mydss.sdk.v2.a_2 cancellableTask) {
        p5_2 manager = (p5_2) this.service;
        CertificateResultCallback certificateCallback = (CertificateResultCallback) this.callback;
        p5_2 instance = p5_2.y;
        manager.getClass();
        // Same path as DeviceCallback but with a new DSSCertificate; the second argument must be a
        // CertificateResultCallback or the cast throws.
        p5_2.z(response, cancellableTask, new DSSCertificate(), certificateCallback);
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
