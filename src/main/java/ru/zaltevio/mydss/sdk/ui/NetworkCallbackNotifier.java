/*
 * Runnable that only checks its download listener: a null listener logs a warning, a non-null one
 * is not called, and the current and total constructor arguments are not kept.
 */
package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.Nullable;

/**
 * Warns when the PDF download callback is missing.
 */
public final class NetworkCallbackNotifier implements Runnable {

    public final callbacks.DownloadListener callback;

    public NetworkCallbackNotifier(@Nullable callbacks.DownloadListener callback,
                                   int current,
                                   int total) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        final callbacks.DownloadListener callback = this.callback;
        if (callback == null) {
            DssLog.warn("CallbackInvoker", "DSSPDFNetworkCallback is null");
        }
    }
}
