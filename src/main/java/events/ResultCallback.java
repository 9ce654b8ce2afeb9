package events;

import callbacks.CompletionCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.p5_2;
import ru.zaltevio.mydss.sdk.ui.q5_2;

public final class ResultCallback implements ListenerSet.Event, p5_2.a_2 {

    public final Object service;
    public final Object callback;

    public ResultCallback(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void a(q5_2 response, ru.zaltevio.mydss.sdk.v2.a_2 cancellableTask) {
        p5_2 manager = (p5_2) this.service;
        CompletionCallback deleteCallback = (CompletionCallback) this.callback;
        p5_2 instance = p5_2.y;
        manager.getClass();
        // No acceptance check runs first here; the response goes straight to p5_2.u with the
        // completion callback.
        p5_2.u(cancellableTask, deleteCallback, response);
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
