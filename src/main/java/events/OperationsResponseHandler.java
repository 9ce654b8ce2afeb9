/*
 * Network callback that turns a response body into DSSOperation objects for an
 * OperationListCallback. onResponse first lets DSSClient.checkResponse vet the response, then
 * reads the operations array, imports each element, keeps only operations whose selected flag is
 * set after import, and posts the resulting array through CallbackInvoker.runOnUiThread; any
 * exception while parsing is logged and reported as a DSSNetworkError instead.
 */
package events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.ui.Callbacks.OperationListCallback;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.DSSOperation;
import ru.zaltevio.mydss.sdk.ui.CallbackInvoker;
import ru.zaltevio.mydss.sdk.ui.CancellableTask;
import ru.zaltevio.mydss.sdk.ui.NetResponse;
import ru.zaltevio.mydss.sdk.v2.DSSClient;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;
import ru.zaltevio.mydss.sdk.ui.DssLog;

public final class OperationsResponseHandler implements ListenerSet.Event, DSSClient.NetworkCallback {

    public final Object service;
    public final Object callback;

    /**
     * The first argument must be a DSSClient and the second an OperationListCallback; nothing
     * checks this here, so a wrong type surfaces as ClassCastException in onResponse.
     */
    public OperationsResponseHandler(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void onResponse(NetResponse response, CancellableTask cancellableTask) {
        DSSClient manager = (DSSClient) this.service;
        OperationListCallback operationsCallback = (OperationListCallback) this.callback;
        manager.getClass();
        // Parsing runs only when checkResponse accepts the response with this callback; otherwise nothing
        // more happens here.
        if (DSSClient.checkResponse(response, cancellableTask, operationsCallback)) {
            String body = response.body;
            try {
                // A body that is not JSON, or lacks an operations array, throws here and lands in
                // the catch below. Example: {"operations":[A,B,C]} where B imports with selected
                // false delivers [A, C]; an empty array delivers a zero-length array.
                JSONArray jsonArray = new JSONObject(body).getJSONArray("operations");
                List<DSSOperation> operations = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String serializedOp = jsonArray.getJSONObject(i).toString();
                    DSSOperation operation = new DSSOperation();
                    operation.importJson(serializedOp);
                    // Operations whose import leaves selected false are logged and dropped; the rest keep
                    // their array order.
                    if (!operation.selected) {
                        DssLog.warn("NetworkManager", "Failed to import operation from " + serializedOp);
                    } else {
                        operations.add(operation);
                    }
                }
                // Copied into an array because success takes DSSOperation[]; the local is never
                // reassigned, which lets the lambda capture it.
                DSSOperation[] dssOperations = new DSSOperation[operations.size()];
                operations.toArray(dssOperations);
                CallbackInvoker.runOnUiThread(() -> operationsCallback.success(dssOperations));
            } catch (Exception e) {
                DssLog.exception("NetworkManager", "Failed to read operations list", e);
                CallbackInvoker.finishWithNetworkError(operationsCallback, new DSSNetworkError(12));
            }
        }
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
