package callbacks;

import ru.zaltevio.mydss.sdk.ui.DSSUser;

/** Ends an operation on a user: the user, or an error. */
public interface OperationCallback extends ErrorCallback {

    void success(DSSUser user);
}
