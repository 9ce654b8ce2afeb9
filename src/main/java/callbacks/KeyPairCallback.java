package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSUser;
import ru.zaltevio.mydss.sdk.ui.KeyInfo;

/** Receives the key pair created and stored for a user. */
public interface KeyPairCallback extends ErrorCallback {
    void success(DSSUser user, KeyInfo keyInfo);
}
