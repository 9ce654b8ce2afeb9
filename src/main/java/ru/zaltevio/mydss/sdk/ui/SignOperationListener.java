/*
 * Network callback that hands each response, its task and a fresh DSSOperation to the client's
 * deliverParsedResponse along with the stored OperationsCallback. The constructor accepts only an
 * OperationSignCallback.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.OperationsCallback;

public final class SignOperationListener
        implements DSSClient.NetworkCallback
{

    public final DSSClient manager;
    public final OperationsCallback callback;

    public SignOperationListener(DSSClient manager, OperationSignCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResponse response, CancellableTask task) {
        manager.deliverParsedResponse(response, task, new DSSOperation(), callback);
    }
}
