package events;

import callbacks.DevicesCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.v2.DSSClient;
import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.NetResponse;

public final class DevicesResponseHandler implements ListenerSet.Event, DSSClient.NetworkCallback {

    public final Object service;
    public final Object callback;

    public DevicesResponseHandler(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask cancellableTask) {
        DSSClient manager = (DSSClient) this.service;
        // The second constructor argument must be a DevicesCallback, or this cast throws.
        DevicesCallback devicesCallback = (DevicesCallback) this.callback;
        manager.getClass();
        // Only a response accepted by checkResponse has its body passed on to parseDevicesResponse.
        if (DSSClient.checkResponse(response, cancellableTask, devicesCallback)) {
            DSSClient.parseDevicesResponse(response.body, devicesCallback);
        }
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
