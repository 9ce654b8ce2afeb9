package callbacks;

import android.content.Context;

/**
 * Result of an SDK operation: code 0 is success; other codes are the SDK's and the native
 * library's error codes, with an optional message for the user.
 */
public class OperationResult {

    public final int code;
    public final String message;
    /** Text for logs: the message, or the code. */
    public final String description;

    public OperationResult(Context context, int code) {
        this(code, null);
    }

    public OperationResult(int code) {
        this(code, null);
    }

    public OperationResult(int code, String message) {
        this.code = code;
        this.message = message;
        this.description = message != null ? message : "error " + code;
    }

    @Override
    public String toString() {
        return "OperationResult{code=" + code + (message == null ? "" : ", message=" + message) + "}";
    }
}
