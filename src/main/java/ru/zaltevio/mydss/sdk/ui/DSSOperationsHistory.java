/*
 * Turns a JSON page of operation history into a total count, a bookmark and a list of audit
 * records, each built from one array item's date, text, id and operation code. Parsing fills the
 * fields of this same object and returns it, and reports success through the inherited selected
 * flag. A missing or malformed totalCount fails the whole parse, while a bad records array only
 * stops records being added.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Class representing myDSS operations list data.
 * <br>
 * <p>
 * An object of this class may be initialized directly from a JSON String by calling
 * {@link #parse(String)}.
 * </p><p>
 * The purpose of this class is to represent a JSON data,
 * which represents list of signing operations.
 * </p>
 *
 */
final public class DSSOperationsHistory extends StringOption implements Serializable {
    public static class AuditRecord implements Serializable {
        /**
         * Arguments come in the order date, text, id, operation code, which differs from the field
         * order; the call in parse passes them in this order.
         */
        public AuditRecord(long date, String text, int id, int operationCode) {
            this.id = id;
            this.operationCode = operationCode;
            this.text = text;
            this.date = date;
        }

        public final int id;
        public final int operationCode;
        public final String text;
        public final long date;
    }

    public int totalCount;
    public int bookmark;
    /**
     * Records are appended, not replaced, so calling parse twice on one object keeps the earlier
     * records as well.
     */
    public final ArrayList<AuditRecord> records = new ArrayList<>();

    @NonNull
    @Override
    public final StringOption parse(@NonNull String data) {
        try {
            final JSONObject running = new JSONObject(data);
            this.totalCount = running.getInt("totalCount");
            this.bookmark = JSONUtils.getInt("bookmark", running);
            if (running.has("records") && !running.isNull("records")) {
                // Records added before a failing item stay in the list and selected is still set
                // to true; for example, if the third of five items is not an object, two records
                // remain.
                try {
                    final JSONArray items = running.getJSONArray("records");
                    for (int x = 0; x < items.length(); ++x) {
                        final JSONObject item = items.getJSONObject(x);
                        records.add(new AuditRecord(
                                JSONUtils.getLong("date", item),
                                JSONUtils.getString("text", item),
                                JSONUtils.getInt("id", item),
                                JSONUtils.getInt("operationCode", item)
                        ));
                    }
                } catch (Exception e) {
                    DssLog.exception(TAG, "Failed to import records", e);
                }
            }
            selected = true;
        }
        catch (Exception e) {
            DssLog.exception(TAG, "Caught exception while importing operations history", e);
            selected = false;
        }
        return this;
    }

    private static final String TAG = "DSSOperationsHistory";
}
