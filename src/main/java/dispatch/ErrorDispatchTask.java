package dispatch;

import callbacks.ErrorCallback;
import ru.zaltevio.mydss.sdk.ui.CallbackInvoker;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/** Hands a network error to the callback that the invoker holds, taking it out of the invoker. */
public final class ErrorDispatchTask implements Runnable {
    public final CallbackInvoker invoker;
    public final DSSNetworkError error;
    public final int kind;

    public ErrorDispatchTask(CallbackInvoker invoker, DSSNetworkError error, int kind) {
        this.invoker = invoker;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        final ErrorCallback saved = invoker.takeCallback();
        if (saved != null) {
            saved.error(error);
        }
    }
}
