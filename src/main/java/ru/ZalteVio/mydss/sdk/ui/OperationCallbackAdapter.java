package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The adapter is used to map service's callback into the client's one.
 */
public final class OperationCallbackAdapter implements NetworkManager.NetworkCallback {

    public final NetworkManager service;
    public final Callbacks.OperationCallback3 callback;

    public OperationCallbackAdapter(@NonNull NetworkManager service,
                                    @NonNull Callbacks.OperationCallback3 callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * Passes the response, which may be null, and its task to NetworkManager.deliverResponse for
     * the wrapped client callback.
     */
    @Override
    public final void onResponse(@Nullable NetResponse response, @NonNull CancellableTask task) {
        NetworkManager.deliverResponse(task, callback, response);
    }
}
