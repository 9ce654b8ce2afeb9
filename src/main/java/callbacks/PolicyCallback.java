package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSParams;

/** Receives the server's policy. */
public interface PolicyCallback extends ErrorCallback {

    void onParamsReceived(DSSParams params);
}
