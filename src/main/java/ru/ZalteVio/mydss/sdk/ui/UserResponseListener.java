package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;

public final class UserResponseListener implements DSSClient.NetworkCallback {

    public final DSSClient client;
    public final common.SignDocumentsCallback callback;

    public UserResponseListener(DSSClient networkManager, DSSOperationViewModel.OperationCallback callback) {
        this.client = networkManager;
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask task) {
        common.SignDocumentsCallback callback = this.callback;
        if (DSSClient.checkResponse(response, task, callback)) {
            DSSClient.parseSignResultsResponse(response.body, callback);
        }
    }

}
