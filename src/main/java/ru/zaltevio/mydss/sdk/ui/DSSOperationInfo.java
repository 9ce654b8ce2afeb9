package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class representing myDSS signing operation info data.
 * <br>
 * <p>
 * An object of this class may be initialized directly from a JSON String by calling
 * {@link #parse(String)}.
 * </p><p>
 * The purpose of this class is to represent a JSON data,
 * which represents a signing operation information.
 * </p>
 *
 */

final public class DSSOperationInfo extends StringOption implements Serializable {
    public String id;
    public String type;
    public HashMap description;
    public long createdAt;
    public long confirmedAt;
    public long completedAt;
    public State state;
    public Action[] actions;

    @NonNull
    @Override
    public final StringOption parse(@NonNull String data) {
        // Parsing happens here directly, not in a separate importJson. Only id is required, and a
        // failure outside the inner blocks sets selected to false without logging the exception
        // itself.
        try {
            final JSONObject running = new JSONObject(data);
            this.id = running.getString("id");
            this.type = JSONUtils.getString("type", running);

            this.createdAt = JSONUtils.getLong("createdAt", running);
            this.confirmedAt = JSONUtils.getLong("confirmedAt", running);
            this.completedAt = JSONUtils.getLong("completedAt", running);

            String stateStr = JSONUtils.getString("state", running);
            // Enum.valueOf also throws on null, so a missing state ends up here as well. State
            // becomes null and the import continues.
            try { this.state = State.valueOf(stateStr); }
            catch (Exception e) {
                DssLog.exception(TAG, "Operation state is undefined", e);
                this.state = null;
            }

            // description is rebuilt on every parse, so old entries never carry over. It stays
            // empty when the node is missing, and a malformed node keeps whatever entries were
            // added before the failure.
            description = new HashMap();
            try {
                if (running.has("description") && !running.isNull("description")) {
                    // The node is read as a string and parsed again. It must hold an object with
                    // keys and values objects that share member names.
                    JSONObject descriptionJson = new JSONObject(running.getString("description"));
                    JSONObject keys = descriptionJson.getJSONObject("keys");
                    JSONObject values = descriptionJson.getJSONObject("values");

                    Iterator<String> iterator = keys.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        // Each member name pairs a label from keys with a value from values. For
                        // example, keys {"s":"Sum"} and values {"s":"100"} give the entry Sum=100.
                        // A duplicate label keeps only the later pair in iteration order.
                        String incKey = JSONUtils.getString(key, keys);
                        String incValue = JSONUtils.getString(key, values);

                        // Must add keys those are not nulls or empty
                        if (incKey != null && incValue != null && !incKey.isEmpty() && !incValue.isEmpty()) {
                            description.put(incKey, incValue);
                        } else {
                            DssLog.warn(TAG, "Failed to parse key " + key);
                        }

                    }
                }
            }
            catch (Exception e){
                DssLog.warning(TAG, "Failed to parse operation description", e);
            }

            try {
                // actions keeps its previous value, null on a fresh object, when the node is
                // absent. On any error it becomes an empty array instead.
                if (running.has("actions") && !running.isNull("actions")) {
                    final JSONArray items = running.getJSONArray("actions");
                    ArrayList<Action> actionArray = new ArrayList<>();
                    for (int x = 0; x < items.length(); ++x) {
                        final JSONObject item = items.getJSONObject(x);
                        final Action action = Action.fromJson(item);
                        // fromJson returns null for an action it cannot read. Such actions are
                        // dropped, so the array can be shorter than the JSON list.
                        if (action != null) {
                            actionArray.add(action);
                        }
                    }
                    actions = new Action[actionArray.size()];
                    actionArray.toArray(actions);
                }
            }
            catch (Exception e) {
                DssLog.exception(TAG, "Cannot parse actions information properly", e);
                actions = new Action[0];
            }
            selected = true;
        }
        catch (Exception e) {
            DssLog.error(TAG, "Caught exception while trying to import operation info data");
            selected = false;
        }
        // Returns this even on failure, and selected tells the outcome.
        return this;
    }

    /** Operation state info. */
    public enum State {
        /** Operation just created */
        Created,
        Challenged,
        Running,
        Processing,
        /** Device declined the operation */
        Declined,
        /** Operation is cancelled */
        Cancelled,
        /** Error occurred */
        Error,
        /** Operation is expired */
        Expired,
        Completed,
        Confirmed,
    }

    /**
     * Describes an action which is performed for a given operation
     */
    public static class Action implements Serializable {
        /** An id of a given action */
        public String id;
        /** Id of a document that was signed. */
        public String documentId;
        /** Id of an original document. */
        public String originalDocumentId;
        /** Action status */
        public ActionStatus status;
        /** Action state */
        public ActionState state;
        /** Operation result. Can be signature, error , etc. */
        public String resultValue;
        /** Error code if action's state is failed */
        public String error;
        /** Error code description */
        public String errorDescription;

        /**
         * Status of certain DSS operation action.
         */
        public enum ActionStatus {
            Considering,
            /** Action is approved by a user */
            Approved,
            /** Action is declined by a user */
            Declined,
            /** Action is postponed for later consideration */
            Postponed,
            /** Action resulted in error */
            Error,
        }

        /**
         * State of an action.
         */
        public enum ActionState {
            /** Action pending */
            Pending,
            /** Action is executing */
            Executing,
            /** Action is executed */
            Executed,
            /** Action failed due to some error */
            Error,
        }

        /**
         * Deserialize an Action from a JSONObject item.
         * <br>
         * @param item A JSONObject instance to get fields from.
         */
        public static Action fromJson(@NonNull JSONObject item) {
            // A missing or unknown status or state is tolerated and set to null. Only an
            // unexpected exception makes the whole action null.
            try {
                final Action action = new Action();
                action.id = JSONUtils.getString("id", item);
                action.documentId = JSONUtils.getString("documentId", item);
                action.originalDocumentId = JSONUtils.getString("originalDocumentId", item);
                String statusStr = JSONUtils.getString("status", item);
                try { action.status = ActionStatus.valueOf(statusStr); }
                catch (Exception e) {
                    DssLog.warning(TAG, "Unknown action status", e);
                    action.status = null;
                }
                String stateStr = JSONUtils.getString("state", item);
                try { action.state = ActionState.valueOf(stateStr); }
                catch (Exception e) {
                    DssLog.warning(TAG, "Unknown action state", e);
                    action.state = null;
                }
                action.resultValue = JSONUtils.getString("resultValue", item);
                action.error = JSONUtils.getString("error", item);
                action.errorDescription = JSONUtils.getString("errorDescription", item);
                return action;
            }
            catch (Exception e) {
                DssLog.warning(TAG, "Failed to parse action info", e);
                return null;
            }
        }

        @NonNull
        @Override
        public final String toString() {
            return "Action{" +
                    "id='" + id + '\'' +
                    ", documentId='" + documentId + '\'' +
                    ", originalDocumentId='" + originalDocumentId + '\'' +
                    ", status='" + status + '\'' +
                    ", state='" + state + '\'' +
                    ", resultValue='" + resultValue + '\'' +
                    ", error='" + error + '\'' +
                    ", errorDescription='" + errorDescription + '\'' +
                    '}';
        }
    }

    @NonNull
    @Override
    public final String toString() {
        return "DSSOperationInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", description=" + description +
                ", createdAt=" + createdAt +
                ", completedAt=" + completedAt +
                ", confirmedAt=" + confirmedAt +
                ", state=" + state +
                ", actions=" + Arrays.toString(actions) +
                '}';
    }

    private static final String TAG = "DSSOperationInfo";
}
