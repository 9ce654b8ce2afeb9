package callbacks;

/** Ends a request that gives nothing back but success or an error. */
public interface CompletionCallback extends ErrorCallback {

    void onSuccess();
}
