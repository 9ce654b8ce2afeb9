package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The adapter is used to map service's callback into the client's one.
 */
public final class OperationCallbackAdapter implements DSSClient.NetworkCallback {

    public final DSSClient service;
    public final callbacks.CompletionCallback callback;

    public OperationCallbackAdapter(@NonNull DSSClient service,
                                    @NonNull callbacks.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * Passes the response, which may be null, and its task to DSSClient.deliverResponse for
     * the wrapped client callback.
     */
    @Override
    public final void onResponse(@Nullable NetResponse response, @NonNull CancellableTask task) {
        DSSClient.deliverResponse(task, callback, response);
    }
}
