/*
 * Handles the network reply of an upload. Once DSSClient.checkResponse accepts the reply, the
 * trimmed body is taken as the id, read as a JSON string when it starts with a quote. The id is
 * then passed to the callback on the UI thread.
 */
package uploads;

import org.json.JSONException;
import org.json.JSONTokener;

import callbacks.UploadCallback;
import ru.zaltevio.mydss.sdk.ui.CallbackInvoker;
import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.NetResponse;
import ru.zaltevio.mydss.sdk.v2.DSSClient;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/** Reads the id of an uploaded document (a JSON string or plain text) and hands it on. */
public final class UploadResponseHandler implements DSSClient.NetworkCallback {
    public final DSSClient manager;
    public final UploadCallback callback;

    public UploadResponseHandler(DSSClient manager, UploadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(NetResponse response, CancellableTask task) {
        if (!DSSClient.checkResponse(response, task, callback)) {
            return;
        }
        // Declared outside the try and assigned once, so the lambda below can capture it.
        final String id;
        try {
            final String body = response.body == null ? "" : response.body.trim();
            // A quoted body is unescaped and only its first value is read, so "\"abc\" x" gives
            // abc. A null or blank body gives an empty id, and an unterminated quote ends as a
            // network error.
            id = body.startsWith("\"") ? (String) new JSONTokener(body).nextValue() : body;
        } catch (JSONException | ClassCastException e) {
            CallbackInvoker.finishWithNetworkError(callback, new DSSNetworkError(12));
            return;
        }
        CallbackInvoker.runOnUiThread(() -> callback.success(id));
    }
}
