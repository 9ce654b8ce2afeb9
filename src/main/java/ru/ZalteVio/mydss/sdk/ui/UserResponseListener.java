package ru.zaltevio.mydss.sdk.ui;

public final class UserResponseListener implements NetworkManager.NetworkListener {

    public final NetworkManager client;
    public final common.SignDocumentsCallback callback;

    public UserResponseListener(NetworkManager networkManager, DSSOperationViewModel.OperationCallback callback) {
        this.client = networkManager;
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask task) {
        common.SignDocumentsCallback callback = this.callback;
        if (NetworkManager.checkResponse(response, task, callback)) {
            NetworkManager.parseSignResultsResponse(response.body, callback);
        }
    }

}
