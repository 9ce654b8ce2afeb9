package events;

import callbacks.DeviceListCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.p5_2;
import ru.zaltevio.mydss.sdk.ui.q5_2;

public final class ResponseCallback implements ListenerSet.Event, p5_2.a_2 {

    public final Object service;
    public final Object callback;

    public ResponseCallback(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void a(q5_2 response, ru.zaltevio.mydss.sdk.v2.a_2 cancellableTask) {
        p5_2 manager = (p5_2) this.service;
        // The second constructor argument must be a DeviceListCallback, or this cast throws.
        DeviceListCallback devicesCallback = (DeviceListCallback) this.callback;
        p5_2 instance = p5_2.y;
        manager.getClass();
        // Only a response accepted by p5_2.B has its body passed on to p5_2.p.
        if (p5_2.B(response, cancellableTask, devicesCallback)) {
            p5_2.p(response.d, devicesCallback);
        }
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
