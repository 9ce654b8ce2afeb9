/*
 * Forwards the outcome of the upload started by DocumentFileDecryptTask to its SignCallback and
 * logs it with documentId. error passes the DSSNetworkError on and success passes the id the
 * upload returned.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * An implementation of {@link callbacks.UploadCallback}
 * there to wrap {@link LocalSignOperations.SignCallback} instance.
 */
public final class UploadCallback implements callbacks.UploadCallback {
    public final LocalSignOperations.SignCallback operationCallback;
    /**
     * Used only in log text; the sign callback receives signedDocId, not this id.
     */
    public final String documentId;

    /**
     * Instantiate the object.
     */
    public UploadCallback(
            final String documentId,
            final LocalSignOperations.SignCallback operationCallback) {
        this.documentId = documentId;
        this.operationCallback = operationCallback;
    }

    @Override
    public void error(final DSSNetworkError error) {
        DssLog.error(
                "DSSOperationsManagerNonQual",
                "Got an error while uploading decrypted doc: " + error.message);
        // The same error object is handed on, so its type and message reach the sign callback
        // unchanged.
        operationCallback.error(error);
    }

    @Override
    public void success(final String signedDocId) {
        DssLog.info(
                "DSSOperationsManagerNonQual",
                "For document " + documentId + " signed doc id is " + signedDocId);
        operationCallback.success(signedDocId);
    }
}
