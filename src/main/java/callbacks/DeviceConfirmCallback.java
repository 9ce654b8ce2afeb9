package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSDevice;

/** Receives the state of the user's device on the server. */
public interface DeviceConfirmCallback extends ErrorCallback {

    void onDeviceStatus(DSSDevice device);
}
