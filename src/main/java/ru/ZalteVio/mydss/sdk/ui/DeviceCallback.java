package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The adapter is used to map service's callback into the client's one.
 */
public final class DeviceCallback implements NetworkManager.NetworkCallback {

    public final NetworkManager service;
    public final Callbacks.DeviceConfirmCallback callback;

    public DeviceCallback(@NonNull NetworkManager service,
                          @NonNull DeviceTask.ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onResponse(@Nullable NetResponse response, @NonNull CancellableTask task) {
        // A new DSSDevice is created for every response and passed along with the task and the
        // client callback.
        NetworkManager.deliverParsedResponse(response, task, new DSSDevice(), callback);
    }
}
