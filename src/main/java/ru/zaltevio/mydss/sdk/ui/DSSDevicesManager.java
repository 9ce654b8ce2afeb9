package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;

import callbacks.DevicesCallback;

/**
 * Class responsible for high level interaction with devices, approved in myDSS system.
 * <br>
 * <p>
 *     Devices are objects which describe an application (device) through which a DSS user allowed
 *     to communicate with the DSS service.
 * </p>
 * <p>
 *     A purpose of this class is to abstract an app developer from myDSS internals and to
 *     ease typical operations with devices.
 * </p><p>
 *     An application, which uses this class, deals with {@link DSSUser} objects
 *     to operate on devices.
 * </p>
 *
 */
final public class DSSDevicesManager extends CallbackInvoker {
    /**
     * Describes actions which can be performed on confirmation devices.
     */
    public enum Action {
        /** Approve a device */
        Approve,
        /** Reject a device */
        Reject,
    }

    /**
     * Requests a list of devices approved for the DSS user.
     * <br>
     * @param dssUser A DSS user used to authorize for server operations.
     * @param callback A callback object, which provides methods to
     *                 handle successful and unsuccessful devices receiving.
     */
    public static void listDevices(@NonNull DSSUser dssUser,
                                 @NonNull DevicesCallback callback) {
        // Lists devices with a request of type DEVICES. canProceed(callback) is checked first, and
        // request data is then prepared for the user. The request goes to the user's service URL
        // only when that data is not null.
        DssLog.trace(TAG, "listDevices() for " + dssUser);
        DSSClient networkManager = DSSClient.getInstance();
        if (DSSClient.ensureSslContext(callback)) {
            RequestType requestType = RequestType.DEVICES;
            String requestData = DSSClient.calculateHmac(dssUser, null, null, requestType, callback);
            // Nothing is sent when the request data could not be prepared
            if (requestData != null) {
                // The response handler gets the same network manager and callback that started the
                // request.
                networkManager.startRequestThread(callback,
                        DSSClient.openConnection(dssUser.serviceUrl, requestType, requestData), null,
                        new events.DevicesResponseHandler(networkManager, callback));
            }
        }
    }

    public static final int defaultValue = 0;

    private static final String TAG = "DSSDevicesManager";
}
