package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.Nullable;

/**
 * Warns when the PDF download callback is missing.
 */
public final class NetworkCallbackNotifier implements Runnable {

    public final Callbacks.DownloadListener callback;

    public NetworkCallbackNotifier(@Nullable Callbacks.DownloadListener callback,
                                   int current,
                                   int total) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Callbacks.DownloadListener callback = this.callback;
        // Only a null listener is acted on, with a warning log. Nothing is thrown.
        if (callback == null) {
            DssLog.warn("CallbackInvoker", "DSSPDFNetworkCallback is null");
        }
    }
}
