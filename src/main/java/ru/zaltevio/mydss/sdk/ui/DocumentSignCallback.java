/*
 * Collects the result of signing one document into a list supplied by the caller and counts down a
 * CountDownLatch when that document is done. success adds a DecryptedDocument built from the
 * document's id and hash plus the encoded signature; both error overloads only log. Every outcome
 * counts the latch down once. As a result, a waiting thread sees completion even after a failure,
 * but finds fewer entries in the list than there were documents.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import callbacks.ErrorCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DocumentSignCallback
        implements LocalSignOperations.SignCallback
{

    public final CountDownLatch latch;
    public final DSSOperation.DSSDocument document;

    public final List signedDocuments;
    public final ErrorCallback callback;

    public DocumentSignCallback(
            ArrayList signedDocuments,
            DSSOperation.DSSDocument document,
            CountDownLatch latch,
            ErrorCallback errorCallback)
    {
        this.signedDocuments = signedDocuments;
        this.document = document;
        this.latch = latch;
        this.callback = errorCallback;
    }

    @Override
    public void success(String encodedSignature) {
        DSSOperation.DSSDocument doc = document;
        DSSOperationsManager.DecryptedDocument decrypted =
                new DSSOperationsManager.DecryptedDocument(
                        doc.id,
                        doc.documentHash,
                        null,
                        encodedSignature);

        // The entry is added before countDown, so a thread released by the latch sees it.
        signedDocuments.add(decrypted);
        latch.countDown();
    }

    @Override
    public void error(DSSNetworkError networkError) {
        DssLog.error("DSSOperationsManagerNonQual",
                "Failed to sign " + document.id + ":" + networkError.type);
        latch.countDown();
    }

    @Override
    public void error(OperationResult error) {
        DssLog.error("DSSOperationsManagerNonQual",
                "Failed to sign " + document.id + ":" + error.message);
        latch.countDown();
    }

    /**
     * Task creation is passed on to the ErrorCallback and does not count the latch down.
     */
    @Override
    public void onTaskCreated(CancellableTask task) {
        CallbackInvoker.notifyResult(callback, task);
    }

}
