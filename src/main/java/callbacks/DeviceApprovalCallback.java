package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSDevicesManager;

/** Receives what the user decided about a device waiting for approval. */
public interface DeviceApprovalCallback extends ErrorCallback {

    void success(DSSDevicesManager.Action action);
}
