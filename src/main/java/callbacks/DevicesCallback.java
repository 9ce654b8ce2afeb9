package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSDevice;

/** Receives the devices of a user. */
public interface DevicesCallback extends ErrorCallback {

    void onDevicesLoaded(DSSDevice[] devices);
}
