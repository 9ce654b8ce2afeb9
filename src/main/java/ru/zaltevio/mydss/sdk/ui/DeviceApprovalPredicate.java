/*
 * Matches a device that still needs approval and whose name equals the given serial, so that
 * DevicesLoadedCallback can pick the device to approve.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.function.Predicate;

public final class DeviceApprovalPredicate
        implements Predicate<DSSDevice> {
    public final String serial;

    public DeviceApprovalPredicate(String serial) {
        this.serial = serial;
    }

    //-------------------------------------------------------------------

    @Override
    public final boolean test(DSSDevice d) {
        // A null serial never matches, because equals returns false for null.
        return (d.status == DSSDevice.DSSDeviceStatus.ApproveRequired)
                && (d.deviceName.equals(serial));
    }
}
