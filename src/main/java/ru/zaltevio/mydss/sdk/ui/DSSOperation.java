package ru.zaltevio.mydss.sdk.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing signing operation data that is turned out by DSS server.
 * <br>
 * <p>
 *     An object of this class may be initialized directly from a JSON String by calling
 *     {@link #parse(String)}.
 * </p><p>
 *     The purpose of this class is to represent a JSON data,
 *     which represents a signing operation in myDSS system which is received from a DSS server.
 * </p>
 */
final public class DSSOperation extends StringOption implements Serializable {
    /**
     * A signing data type.
     */
    public static enum DSSOperationDataType {pdf, utf8, other}
    /**
     * A signature type for a signing operation.
     */
    public static enum SignatureType {GOST3410, CMS, CAdES}
    /**
     * Type of an encryption for a signing operation.
     */
    public static enum EncryptionType {CMS, XML}
    /**
     * Auto sign action state for a signing operation.
     */
    public static enum AutoSignState {Aware, Enabled, Disabled}

    /**
     * Operation caption describing its type.
     */
    public static class Caption implements Serializable {
        /**
         * Both fields are fixed at construction.
         */
        public final String type;
        public final String caption;

        public Caption(@NonNull String type, @NonNull String caption) {
            this.type = type;
            this.caption = caption;
        }
    }

    /**
     * Information about a document representation for a signing operation.
     */
    public static class DSSDocument extends StringOption implements Serializable {
        /**
         * A document ID.
         */
        public String id;
        /**
         * A document info for the signing operation.
         */
        public String documentInfo;
        /**
         * A document hash which will be signed.
         */
        public String documentHash;
        /**
         * A snippet for the document.
         */
        public String snippet;
        /**
         * A hash of the snippet.
         */
        public String snippetHash;

        /**
         * Size of an original document.
         */
        public long fileSize;

        /**
         * Indicates that printable view is available
         */
        public boolean isPrintableViewAvailable;

        /**
         * Indicates that raw view is available
         */
        public boolean isRawViewAvailable;

        /**
         * Indicates that snippet view is available
         */
        public boolean isSnippetViewAvailable;
        /**
         * Pre-signed document unique hash
         */
        public String documentPreSignedHash;
        /**
         * Encrypted key that may be used to decrypt signed document
         */
        public byte[] xmlEncryptedKey;
        /**
         * Pre-data document's id.
         */
        public String documentPreDataId;
        /**
         * User keying material to calculate agreement key
         */
        public byte[] agreeKeyUkm;
        /**
         * User public key to calculate agreement key
         */
        public byte[] agreeKeyPublicKey;
        /**
         * Agreement algorithm identifier.
         */
        public int agreeKeyVkoAlgId;

        /**
         * Same as {@link StringOption#parse(String)}.
         * <br>
         * @param data A JSON string describing some document data.
         *             Mustn't be received directly but may be a part of an DSS operation.
         * @return A parsed document object.
         */
        @NonNull
        @Override
        public final StringOption parse(@NonNull String data) {
            // Parses into this instance and returns it. Callers check selected to see whether it
            // succeeded.
            importJson(data);
            return this;
        }

        /**
         * Import document data from a JSON string.
         * <br>
         * @param json JSON string containing document data. Normally obtained as a part
         *             of initial operation initialization.
         */
        public final void importJson(@NonNull String json) {
            try {
                final JSONObject running = new JSONObject(json);
                this.id = JSONUtils.getString("id", running);
                this.documentInfo = JSONUtils.getString("documentInfo", running);
                // documentHash and snippetHash are required. A missing one fails the whole
                // document, and the operation import then drops that document from documents.
                this.documentHash = running.getString("documentHash");
                this.snippet = JSONUtils.getString("snippet", running);
                this.snippetHash = running.getString("snippetHash");

                // May fails to be a mentioned field so handled with care.
                this.fileSize = JSONUtils.getLong("fileSize", running);
                this.isPrintableViewAvailable = JSONUtils.getBoolean("isPrintableViewAvailable", running);
                this.isRawViewAvailable = JSONUtils.getBoolean("isRawViewAvailable", running);
                this.isSnippetViewAvailable = JSONUtils.getBoolean("isSnippetViewAvailable", running);
                this.documentPreSignedHash = JSONUtils.getString("documentPreSignedHash", running);
                this.xmlEncryptedKey = ByteCodec.fromHex(JSONUtils.getString("xmlEncryptedKey", running));
                this.documentPreDataId = JSONUtils.getString("documentPreDataId", running);
                this.agreeKeyUkm = ByteCodec.fromHex(JSONUtils.getString("agreeKeyUkm", running));
                this.agreeKeyPublicKey = ByteCodec.fromHex(JSONUtils.getString("agreeKeyPublicKey", running));
                this.agreeKeyVkoAlgId = JSONUtils.getInt("agreeKeyVkoAlgId", running);
                selected = true;
            }
            catch (Exception e) {
                DssLog.exception(TAG, "Failed to import DSSDocument", e);
                selected = false;
            }
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            // Because of the getClass comparison, only documents of exactly this class can be
            // equal.
            if (o == null || getClass() != o.getClass()) return false;
            DSSDocument document = (DSSDocument) o;
            // Identity rests on id and document hash only, so two documents that differ in snippet
            // or flags are equal. hashCode uses the same two fields to stay consistent.
            return Objects.equals(id, document.id) && Objects.equals(documentHash, document.documentHash);
        }

        @Override
        public final int hashCode() {
            return Objects.hash(id, documentHash);
        }

        @NonNull
        @Override
        public final String toString() {
            // Key material and pre-signed fields are not part of this dump.
            return "DSSDocument{" +
                    "id='" + id + '\'' +
                    ", documentInfo='" + documentInfo + '\'' +
                    ", documentHash='" + documentHash + '\'' +
                    ", snippet='" + snippet + '\'' +
                    ", snippetHash='" + snippetHash + '\'' +
                    ", fileSize=" + fileSize +
                    ", isPrintableViewAvailable=" + isPrintableViewAvailable +
                    ", isRawViewAvailable=" + isRawViewAvailable +
                    ", isSnippetViewAvailable=" + isSnippetViewAvailable +
                    '}';
        }
    }

    /**
     * Representation of mobile application's system info.
     *
     */
    public static class AppSystemInfo implements Serializable {
        /**
         * Checks if an object of this class can be constructed from a JSONObject instance.
         * <br>
         * @param obj A JSONObject to check.
         */
        public static void validate(@Nullable JSONObject obj) {
            // A null object is accepted, and nothing is checked.
            if (obj == null) {
                return;
            }
            new AppSystemInfo();
            // Only clientId is required. A JSONException caused by its absence is logged, not
            // thrown.
            try {
                obj.getString("clientId");
                JSONUtils.getString("title", obj);
                JSONUtils.getString("description", obj);
            }
            catch (JSONException e) {
                DssLog.exception(TAG, "Failed to parse description", e);
            }
        }
    }


    /**
     * A structure describing an operation.
     */
    public static class DSSOperationDescription implements Serializable {
        private DSSOperationDescription() {
        }

        /**
         * A textual description of an operation.
         */
        public String caption;
        /**
         * An operation type for a given operation.
         */
        public String type;

        public static DSSOperationDescription fromJson(@NonNull JSONObject json) {
            // Never returns null: a parse failure leaves a description holding whatever fields
            // were read before it.
            final DSSOperationDescription res = new DSSOperationDescription();
            try {
                res.caption = JSONUtils.getString("caption", json);
                res.type = JSONUtils.getString("type", json);
                JSONUtils.getString("description", json);
            }
            catch (Exception e) {
                DssLog.exception(TAG, "Failed to parse description", e);
            }
            return res;
        }
    }

    /**
     * An unique identifier for a given signing operation.
     */
    public String transactionId;
    /**
     * Count of documents which should be processed for an operation.
     */
    public int documentCount;
    /**
     * Indicates whether an operation is client side.
     */
    public boolean isClientSide;
    /**
     * Indicates whether an operation requires full document being processed.
     */
    public boolean isFullDocRequired;
    /**
     * A certificate ID to use while processing the operation.
     */
    public String certificateId;
    /**
     * Documents representations.
     * <br>
     * <p>
     *     A list of documents for which an operation must get user's assignment.
     * </p>
     */
    public DSSDocument[] documents;

    /**
     * A signing operation description.
     */
    public DSSOperationDescription description;
    /**
     * A map of parameters sent along with a signing request.
     */
    public HashMap<String, String> parameters = new HashMap<>();

    /**
     * Indicates whether an operation to process implies auto sign action
     */
    public AutoSignState autoSignState;

    /**
     * Same as {@link StringOption#parse(String)}.
     * <br>
     * @param data A JSON string describing an operation data.
     *             Must be received from a DSS server.
     * @return A parsed operation object.
     */
    @NonNull
    @Override
    public final StringOption parse(@NonNull String data) {
        importJson(data);
        return this;
    }

    /**
     * Returns a list of documents for the current operation. If there is no documents,
     * then an empty array will be returned.
     * @return a list of documents for the current operation.
     */
    @NonNull
    public final DSSDocument[] getDocuments() {
        // The empty array is stored, so later calls return the same instance and documents is no
        // longer null.
        if (documents == null) {
            documents = new DSSDocument[0];
        }
        return documents;
    }

    /**
     * Returns a map of parameters for the current operation. If there are no parameters,
     * then an empty parameters map will be returned.
     * @return a map of parameters for the current operation.
     */
    @NonNull
    public final HashMap<String, String> getParameters() {
        // The new map is stored, so additions made through it are seen on later calls.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        return parameters;
    }

    /**
     * Import operation data from a JSON string.
     * <br>
     * @param json JSON string containing operation data.
     *             Is normally obtained as a result of a DSS sever operation.
     */
    public final void importJson(@NonNull String json) {
        try {
            final JSONObject running = new JSONObject(json);
            // transactionId is required. The optional sections below each catch their own errors,
            // so a bad section only logs a warning and leaves its field as it was.
            this.transactionId = running.getString("transactionId");
            JSONUtils.getLong("createdAt", running);
            JSONUtils.getLong("expiresAt", running);
            this.documentCount = JSONUtils.getInt("documentCount", running);
            this.isClientSide = JSONUtils.getBoolean("isClientSide", running);
            this.isFullDocRequired = JSONUtils.getBoolean("isFullDocRequired", running);
            this.certificateId = JSONUtils.getString("certificateId", running);

            try {
                if (running.has("description") && !running.isNull("description")) {
                    // description stays as before, null on a fresh object, when the node is
                    // absent.
                    description = DSSOperationDescription.fromJson(running.getJSONObject("description"));
                }
            }
            catch (Exception e){
                DssLog.warning(TAG, "Failed to parse operation description", e);
            }

            try {
                // Parameters are added and never cleared, so importing twice merges both sets. A
                // failing entry stops the loop but keeps the entries copied before it.
                if (running.has("parameters") && !running.isNull("parameters")) {
                    JSONObject params = running.getJSONObject("parameters");
                    final Iterator<String> it = params.keys();
                    while (it.hasNext())
                    {
                        final String key = it.next();
                        final String value = params.getString(key);
                        parameters.put(key, value);
                    }
                }
            }
            catch (Exception e) {
                DssLog.warning(TAG, "Failed to parse operation parameters", e);
            }

            // May fails to be a mentioned field so handled like mentioned above.
            try {
                // Documents that fail to import are skipped, so the array can be shorter than the
                // JSON list, and it is not compared with documentCount. For example, three entries
                // with the second lacking snippetHash give an array of two.
                if (running.has("documents") && !running.isNull("documents")) {
                    final JSONArray items = running.getJSONArray("documents");
                    ArrayList<DSSDocument> chain = new ArrayList<>();
                    for (int x = 0; x < items.length(); ++x) {
                        final String item = items.getJSONObject(x).toString();
                        final DSSDocument doc = new DSSDocument();
                        doc.importJson(item);
                        if (doc.selected) {
                            chain.add(doc);
                        }
                        else {
                            DssLog.warn(TAG, "Failed to import document from " + item);
                        }
                    }
                    // This is reached only if every entry is an object. Otherwise the section
                    // fails and documents keeps its previous value.
                    documents = new DSSDocument[chain.size()];
                    chain.toArray(documents);
                }
            }
            catch (Exception e) {
                DssLog.warning(TAG, "Failed to parse documents", e);
            }
            try {
                // Unlike the other enum fields, autoSignState matches case-insensitively, so
                // "enabled" and "ENABLED" both give Enabled. Missing, null, unknown or unreadable
                // values all reset it to null.
                if (running.has("autoSignState") && !running.isNull("autoSignState")) {
                    String state = running.getString("autoSignState");
                    if (state.equalsIgnoreCase(AutoSignState.Aware.name())) {
                        autoSignState = AutoSignState.Aware;
                    }
                    else if (state.equalsIgnoreCase(AutoSignState.Enabled.name())) {
                        autoSignState = AutoSignState.Enabled;
                    }
                    else if (state.equalsIgnoreCase(AutoSignState.Disabled.name())) {
                        autoSignState = AutoSignState.Disabled;
                    }
                    else {
                        autoSignState = null;
                        DssLog.warn(TAG, "Unknown autoSignState: " + state);
                    }
                }
                else {
                    autoSignState = null;
                }
            }
            catch (JSONException e) {
                DssLog.warning(TAG, "Failed to get autoSignState", e);
                autoSignState = null;
            }
            try {
                // appSystemInfo is only checked here, not stored.
                if (running.has("appSystemInfo") && !running.isNull("appSystemInfo")) {
                    AppSystemInfo.validate(running.getJSONObject("appSystemInfo"));
                }
            }
            catch (JSONException e) {
                DssLog.warning(TAG, "Failed to get appSystemInfo", e);
            }
            selected = true;
        }
        catch (Exception e) {
            DssLog.exception(TAG, "Failed to import DSSOperation", e);
            selected = false;
        }
    }

    private static final String TAG = "DSSOperation";
}
