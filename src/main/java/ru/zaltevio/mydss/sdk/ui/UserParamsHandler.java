/*
 * Policy callback for user registration. It checks the received server parameters and, if they are
 * marked selected, registers the device with the stored credentials, push data and push token.
 * Errors and created tasks are forwarded to the operation callback through CallbackInvoker.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Callback able to react on parameters received from the server.
 */
public final class UserParamsHandler implements callbacks.PolicyCallback {

    public final callbacks.OperationCallback callback;
    public final String username;
    public final String password;
    public final String pinCode;
    public final String authToken;
    public final PushNotificationData pushData;
    public final String pushToken;

    public UserParamsHandler(final String username,
                             final String password,
                             final String pinCode,
                             final String authToken,
                             final String pushToken,
                             final PushNotificationData notificationData,
                             callbacks.OperationCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.pinCode = pinCode;
        this.authToken = authToken;
        this.pushData = notificationData;
        this.pushToken = pushToken;
    }

    @Override
    public final void error(DSSNetworkError error) {
        CallbackInvoker.finishWithNetworkError(callback, error);
    }

    @Override
    public final void onParamsReceived(@NonNull final DSSParams params) {
        DssLog.debug("DSSUsersManagerNonQual", "Received DSSParams: " + params);
        // Parameters not marked selected end the flow with network error 10, and registerDevice is
        // never called.
        if (!params.selected) {
            DSSNetworkError error = new DSSNetworkError(10);
            CallbackInvoker.finishWithNetworkError(callback, error);
            return;
        }

        DSSClient network = DSSClient.getInstance();
        // The key import result argument is null here, while the push token is passed through.
        network.registerDevice(params, null, username, password, pinCode, authToken, pushData, pushToken, callback);

    }

    @Override
    public final void onTaskCreated(CancellableTask task) {
        // The created task goes to CallbackInvoker.notifyResult along with the operation callback.
        CallbackInvoker.notifyResult(callback, task);
    }
}
