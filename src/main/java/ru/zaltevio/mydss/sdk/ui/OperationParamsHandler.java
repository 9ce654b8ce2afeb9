/*
 * Policy callback that continues device registration once server parameters arrive, using a key
 * import result, credentials and push data supplied at construction. A network error goes straight
 * to the operation callback through CallbackInvoker.finishWithNetworkError. Received parameters
 * are passed, with the stored values, to DSSClient.registerDevice.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Callback able to react on parameters received from the server.
 */
public final class OperationParamsHandler implements callbacks.PolicyCallback {

    public final DSSUser.KeyImportResult userInfo;
    public final String username;
    public final String password;
    public final String pinCode;
    public final String authToken;
    public final PushNotificationData pushData;
    public final callbacks.OperationCallback callback;

    public OperationParamsHandler(final DSSUser.KeyImportResult userInfo,
                                  final String username,
                                  final String password,
                                  final String pinCode,
                                  final String authToken,
                                  final PushNotificationData notificationData,
                                  callbacks.OperationCallback callback) {
        this.userInfo = userInfo;
        this.username = username;
        this.password = password;
        this.pinCode = pinCode;
        this.authToken = authToken;
        this.pushData = notificationData;
        this.callback = callback;
    }

    @Override
    public final void error(DSSNetworkError error) {
        CallbackInvoker.finishWithNetworkError(callback, error);
    }

    @Override
    public final void onParamsReceived(@NonNull final DSSParams params) {
        final DSSClient network = DSSClient.getInstance();
        // Unlike UserParamsHandler, the params' selected flag is not checked here, the key import
        // result is passed on, and the push token argument is null.
        network.registerDevice(params, userInfo, username, password, pinCode, authToken, pushData, null, callback);
    }
}
