/*
 * Forwards each upload callback to the wrapped sign callback. On failure it logs the network error
 * message, and on success it logs the original document id next to the new signed document id.
 * Task creation passes straight through, so the delegate receives the cancellable task.
 */
package ru.zaltevio.mydss.sdk.ui;

import callbacks.UploadCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class NonQualSignatureUploadListener implements UploadCallback {
    public final String documentId;
    public final LocalSignOperations.SignCallback delegate;

    public NonQualSignatureUploadListener(String documentId, LocalSignOperations.SignCallback delegate) {
        this.documentId = documentId;
        this.delegate = delegate;
    }

    @Override
    public final void error(DSSNetworkError error) {
        DssLog.error("DSSOperationsManagerNonQual", "Got an error while uploading signature: "
                + error.message);
        delegate.error(error);
    }

    @Override
    public final void onTaskCreated(CancellableTask task) {
        delegate.onTaskCreated(task);
    }

    @Override
    public final void success(String newId) {
        DssLog.info("DSSOperationsManagerNonQual", "For document " + documentId
                + " signed doc id is " + newId);
        delegate.success(newId);
    }
}
