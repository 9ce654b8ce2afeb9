/*
 * Picks, from the setup user's device list, the device awaiting approval that matches the setup
 * serial, and starts its approval with ApprovalCallback. If no device matches, or the list cannot
 * be loaded, the clone is revoked and the failure is reported to the setup's outer callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.Arrays;

import callbacks.DevicesCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/*
    Handles the loaded list of devices.
*/
public final class DevicesLoadedCallback
        implements DevicesCallback {
    public final ClonedUserCallback owner;
    public final DSSUser user;

    public DevicesLoadedCallback(ClonedUserCallback owner, DSSUser clone) {
        this.owner = owner;
        this.user = clone;
    }

    //----------------------------------------------------------------------

    @Override
    public final void error(DSSNetworkError error) {
        UserRevoker.revoke(user, new ClonedUserRevokeNetworkErrorCallback(user, error,
                owner.setup.callback));
    }

    @Override
    public final void onDevicesLoaded(DSSDevice[] devices) {
        final String serial = owner.setup.deviceSerial;
        // Because of findFirst, only the first matching device in array order is approved when
        // several match; an empty array gives null.
        final DSSDevice device = Arrays.stream(devices)
                .filter(new DeviceApprovalPredicate(serial))
                .findFirst().orElse(null);

        final DSSUser setupUser = owner.setup.user;
        if (device != null) {
            DevicesManager.approveDevice(setupUser, device, new ApprovalCallback(this));
        } else {
            DssLog.error("DSSUsersManagerNonQual", "Cannot find device to approve");

            // Result code 29 is what the outer callback receives when no device matches.
            final OperationResult notFound = new OperationResult(null, 29);

            UserRevoker.revoke(user, new ClonedUserRevokeCallback(user, notFound,
                    owner.setup.callback));
        }
    }
}
