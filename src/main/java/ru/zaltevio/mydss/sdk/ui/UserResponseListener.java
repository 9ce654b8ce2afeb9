/*
 * Passes the response of a sign-documents request to the callback, parsing the body into signing
 * results only if DSSClient.checkResponse accepts the response.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import callbacks.SignDocumentsCallback;

public final class UserResponseListener implements DSSClient.NetworkCallback {

    public final DSSClient client;
    public final SignDocumentsCallback callback;

    public UserResponseListener(DSSClient networkManager, SignDocumentsCallback callback) {
        this.client = networkManager;
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask task) {
        SignDocumentsCallback callback = this.callback;
        // If checkResponse returns false, nothing more happens here; it receives the task and
        // callback as well.
        if (DSSClient.checkResponse(response, task, callback)) {
            DSSClient.parseSignResultsResponse(response.body, callback);
        }
    }

}
