package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSSignServerParams;

/** Receives the sign server's parameters. */
public interface PolicySignCallback extends ErrorCallback {

    void onParamsReceived(DSSSignServerParams params);
}
