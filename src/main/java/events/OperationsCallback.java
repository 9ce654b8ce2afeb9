package events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.OperationListCallback;
import playerutil.Listeners;
import ru.zaltevio.mydss.sdk.ui.DSSOperation;
import ru.zaltevio.mydss.sdk.ui.n4_2;
import ru.zaltevio.mydss.sdk.ui.p5_2;
import ru.zaltevio.mydss.sdk.ui.q5_2;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;
import ru.zaltevio.mydss.sdk.ui.y4_2;

public final class OperationsCallback implements Listeners.Event, p5_2.a_2 {

    public final Object service;
    public final Object callback;

    public OperationsCallback(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void a(q5_2 response, ru.zaltevio.mydss.sdk.v2.a_2 cancellableTask) {
        p5_2 manager = (p5_2) this.service;
        OperationListCallback operationsCallback = (OperationListCallback) this.callback;
        p5_2 instance = p5_2.y;
        manager.getClass();
        // Parsing runs only when p5_2.B accepts the response with this callback; otherwise nothing
        // more happens here.
        if (p5_2.B(response, cancellableTask, operationsCallback)) {
            String body = response.d;
            try {
                // The body must be a JSON object with an "operations" array; any parse error goes
                // to the catch below, which reports DSSNetworkError(12).
                JSONArray jsonArray = new JSONObject(body).getJSONArray("operations");
                List<DSSOperation> manNibbleLeft = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String serializedOp = jsonArray.getJSONObject(i).toString();
                    DSSOperation operation = new DSSOperation();
                    operation.e(serializedOp);
                    // Operations whose import leaves w false are logged and dropped; the rest keep
                    // their array order.
                    if (!operation.w) {
                        y4_2.d("NetworkManager", "Failed to import operation from " + serializedOp);
                    } else {
                        manNibbleLeft.add(operation);
                    }
                }
                // An empty array is delivered when no operation imports or the list is empty.
                DSSOperation[] dssOperations = new DSSOperation[manNibbleLeft.size()];
                manNibbleLeft.toArray(dssOperations);
                n4_2.a(new com.google.firebase.concurrent.j_2(2, operationsCallback, dssOperations));
            } catch (Exception e) {
                y4_2.e("NetworkManager", "Failed to read operations list", e);
                n4_2.e(operationsCallback, new DSSNetworkError(12));
            }
        }
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
