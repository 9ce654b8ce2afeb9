/*
 * View model for approving or rejecting a new device scanned from a QR code. handleQrContent
 * accepts only a NewDeviceQrCode and lists the user's devices. It keeps the device whose keyId
 * matches the code's kid, provided that device still awaits approval. submitDecision then sends
 * either an approve or a reject for the stored device, depending on approveMode. Progress is
 * reported through setState and failures through reportError or reportNetworkError; the decision
 * callbacks set the final state.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;

import callbacks.DevicesCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DeviceApprovalHandler
        extends DSSScannerViewModel
{

    public boolean approveMode;
    public NewDeviceQrCode request;
    public DSSDevice device;

    @Override
    public final void startWork() {
        // Only moves the state from 0 to -21. Any other state is left alone, so a repeat call
        // after work has begun changes nothing.
        if (getState() == 0) {
            setState(-21);
        }
    }

    @Override
    public final void handleQrContent(AvailabilityCheck qrContent) {

        // Any other QR content ends with error code 18 and no network request.
        final boolean isNewDevice = qrContent instanceof NewDeviceQrCode;
        if (isNewDevice) {
            request = (NewDeviceQrCode) qrContent;

            // State -2 is set before the device list is requested. It remains until a callback
            // sets another state or reports an error.
            setState(-2);

            final DevicesCallback devicesCallback = new DevicesCallback() {
                @Override
                public void onDevicesLoaded(@NonNull DSSDevice[] devices) {
                    boolean found = false;

                    final int totalDevices = devices.length;
                    for (int i = 0; i < totalDevices; i++) {
                        DSSDevice device = devices[i];
                        // keyId is dereferenced, so every listed device must carry a non-null
                        // keyId. The first match ends the loop: a device awaiting approval is
                        // stored with state 1, and any other status gives code 29.
                        if (device.keyId.equals(request.kid)) {
                            found = true;

                            if (device.status == DSSDevice.DSSDeviceStatus.ApproveRequired) {
                                DeviceApprovalHandler.this.device = device;
                                setState(1);
                            } else {
                                reportError(new OperationResult(null, 29));
                            }

                            break;
                        }
                    }

                    // If no device has the scanned kid, the result is code 30; an empty device
                    // list also ends here.
                    if (!found) {
                        reportError(new OperationResult(null, 30));
                    }
                }

                @Override
                public void error(@NonNull DSSNetworkError networkError) {
                    reportNetworkError(networkError);
                }

                @Override
                public void onTaskCreated(@NonNull CancellableTask task) {
                    addTask(task);
                }
            };

            DSSDevicesManager.listDevices(user, devicesCallback);
        } else {
            reportError(new OperationResult(null, 18));
        }
    }

    /**
     * Does nothing unless checkUserActivated() allows it; approveMode chooses between approve and reject.
     */
    public final void submitDecision() {
        if (checkUserActivated()) {
            setState(-2);

            if (approveMode) {
                DevicesManager.approveDevice(
                        user,
                        device,
                        new ApproveDeviceCallback(this));
            } else {
                RejectDeviceCallback rejectCallback = new RejectDeviceCallback(this);
                DssLog.trace("DSSDevicesManagerNonQual",
                        "reject() for " + user + "; device = " + device);
                // The reject path checks the stored device's status locally. When the device no
                // longer awaits approval, it answers with network error 11 and sends no request.
                // device must already have been set by handleQrContent.
                if (device.status != DSSDevice.DSSDeviceStatus.ApproveRequired) {
                    CallbackInvoker.finishWithNetworkError(rejectCallback, new DSSNetworkError(11));
                } else {
                    DSSClient.getInstance().setDeviceApproval(
                            user,
                            device.keyId,
                            false,
                            rejectCallback);
                }
            }
        }
    }

}
