/*
 * Bridges a DSSClient network response to the client's device-confirm callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The adapter is used to map service's callback into the client's one.
 */
public final class DeviceCallback implements DSSClient.NetworkCallback {

    public final DSSClient service;
    public final Callbacks.DeviceConfirmCallback callback;

    public DeviceCallback(@NonNull DSSClient service,
                          @NonNull Callbacks.DeviceConfirmCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onResponse(@Nullable NetResponse response, @NonNull CancellableTask task) {
        // Each response gets a fresh DSSDevice, which is passed to DSSClient.deliverParsedResponse
        // together with the response (possibly null), the task and the wrapped callback.
        DSSClient.deliverParsedResponse(response, task, new DSSDevice(), callback);
    }
}
