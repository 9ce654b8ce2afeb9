/*
 * Handles a response whose request returns no data: when it arrives, the stored client and
 * callback are cast and the response goes to DSSClient.deliverResponse with the
 * CompletionCallback.
 */
package events;

import callbacks.CompletionCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.NetResponse;
import ru.zaltevio.mydss.sdk.v2.DSSClient;

public final class CompletionResponseHandler implements ListenerSet.Event, DSSClient.NetworkCallback {

    public final Object service;
    public final Object callback;

    public CompletionResponseHandler(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask cancellableTask) {
        DSSClient manager = (DSSClient) this.service;
        // The callback must implement CompletionCallback; otherwise this cast throws
        // ClassCastException.
        CompletionCallback deleteCallback = (CompletionCallback) this.callback;
        // A null service throws NullPointerException here, so nothing is delivered.
        manager.getClass();
        // No acceptance check runs first here; the response goes straight to DSSClient.deliverResponse with the
        // completion callback.
        DSSClient.deliverResponse(cancellableTask, deleteCallback, response);
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
