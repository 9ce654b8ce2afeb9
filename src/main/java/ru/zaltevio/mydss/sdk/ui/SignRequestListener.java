/*
 * Network callback for a sign request. The response body is parsed into sign results only when the
 * client's checkResponse accepts the response; otherwise this method does nothing more.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.SignDocumentsCallback;

public final class SignRequestListener
        implements DSSClient.NetworkCallback
{

    public final DSSClient manager;
    public final SignDocumentsCallback request;

    public SignRequestListener(DSSClient manager, SignDocumentsCallback request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onResponse(NetResponse response, CancellableTask task) {
        boolean goodResponse = manager.checkResponse(response, task, request);
        if (goodResponse) {
            manager.parseSignResultsResponse(response.body, request);
        }
    }
}
