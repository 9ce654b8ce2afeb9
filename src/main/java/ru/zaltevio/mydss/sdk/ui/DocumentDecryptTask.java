/*
 * Downloads and decrypts every document of an operation in parallel, then confirms the operation
 * with the results. run() starts one download per document. Each download is chained to a
 * DocumentDecryptCallback that shares the signatures list and a CountDownLatch sized to the
 * document count, and run() blocks until that latch reaches zero. If the wait is interrupted or
 * fewer results than documents arrived, the callback receives an error request and nothing is sent
 * to the server. Otherwise the results become the confirmed documents of a request passed to
 * confirmOperation.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DocumentDecryptTask implements Runnable {

    public final DSSOperation operation;
    public final List documents;
    public final List attachments;
    public final DSSUser user;
    public final callbacks.OperationRequestCallback callback;
    public final boolean useSecondaryName;
    public final KeyInfo keyInfo;
    public final String signerId;
    public final boolean isFss;

    public DocumentDecryptTask(@NonNull DSSOperation operation,
                               @Nullable List attachments,
                               @NonNull List documents,
                               @NonNull DSSUser user,
                               boolean useSecondaryName,
                               @NonNull KeyInfo keyInfo,
                               @NonNull String signerId,
                               boolean isFss,
                               @NonNull callbacks.OperationRequestCallback callback) {
        this.operation = operation;
        this.attachments = attachments;
        this.documents = documents;
        this.user = user;
        this.useSecondaryName = useSecondaryName;
        this.keyInfo = keyInfo;
        this.signerId = signerId;
        this.isFss = isFss;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final DSSUser user = this.user;
        final KeyInfo keyInfo = this.keyInfo;
        final String signerId = this.signerId;
        final boolean isFss = this.isFss;
        final DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
        builder.transactionId = operation.transactionId;
        if (attachments != null) {
            builder.setDeclinedDocuments(attachments);
        }
        final List docs = documents;
        ArrayList signatures = new ArrayList<>();
        // One count per document. With an empty list the latch starts at zero, await returns at
        // once, and an operation with no confirmed documents is confirmed.
        final CountDownLatch latch = new CountDownLatch(docs.size());
        for (Object item : docs) {
            DSSOperation.DSSDocument doc = (DSSOperation.DSSDocument) item;
            // useSecondaryName picks documentPreDataId instead of id as the name under which the
            // document's data is fetched and logged.
            String documentName = useSecondaryName ? doc.documentPreDataId : doc.id;
            byte[] xmlKey = doc.xmlEncryptedKey;
            DocumentDecryptCallback signAttemptCallback = new DocumentDecryptCallback(signatures, doc, latch, callback);
            DssLog.info("DSSOperationsManagerNonQual", "Handling doc " + documentName + "; xml encryption? - " + (xmlKey != null) + "; fss? - " + isFss);

            // The download callback receives the name, signer id, user, key info, isFss flag and
            // xmlKey, which is null for documents without an XML-encrypted key, plus this
            // document's DocumentDecryptCallback.
            DocumentBinaryDataCallback downloadCallback = new DocumentBinaryDataCallback(documentName, signerId, signAttemptCallback, user, keyInfo, isFss, xmlKey);
            DSSOperationsManager.getDocumentBinaryData(user, documentName, downloadCallback);
        }

        try {
            // Waits with no timeout: run() continues only after the latch has been counted down
            // docs.size() times.
            latch.await();
        } catch (InterruptedException e) {
            DssLog.exception("DSSOperationsManagerNonQual", "Caught exception while processing documents", e);
            // An interruption reports network error 109 with every other request field null, and
            // the operation is not confirmed.
            DSSNetworkError error = new DSSNetworkError(109);
            DSSOperationsManager.OperationRequest result = new DSSOperationsManager.OperationRequest();
            result.transactionId = null;
            result.signParams = null;
            result.confirmedDocuments = null;
            result.declinedDocuments = null;
            result.parameters = null;
            result.timeStamp = _MyDssCore.currentTime();
            result.networkError = error;
            CallbackInvoker.notifyOperationResult(callback, result);
            return;
        }
        final DSSOperation operation = this.operation;
        DssLog.info("DSSOperationsManagerNonQual", "" + signatures.size() + " of " + docs.size() + " docs decrypted");
        // A missing result for any document fails the whole operation with error 110. For example,
        // 2 of 3 decrypted logs "2 of 3 docs decrypted" and confirms nothing.
        if (signatures.size() != docs.size()) {
            DSSNetworkError error = new DSSNetworkError(110);
            DSSOperationsManager.OperationRequest result = new DSSOperationsManager.OperationRequest();
            result.transactionId = null;
            result.signParams = null;
            result.confirmedDocuments = null;
            result.declinedDocuments = null;
            result.parameters = null;
            result.timeStamp = _MyDssCore.currentTime();
            result.networkError = error;
            CallbackInvoker.notifyOperationResult(callback, result);
        } else {
            builder.confirmedDocuments = signatures;
            DSSOperation.AutoSignState autoSignState = operation.autoSignState;
            // Parameters are set only for an Aware or Enabled auto-sign state; otherwise the
            // builder's parameters are left untouched.
            if (autoSignState == DSSOperation.AutoSignState.Aware || autoSignState == DSSOperation.AutoSignState.Enabled) {
                HashMap<String, String> ext = new HashMap<>();
                ext.put("AutoSignApproved", Boolean.TRUE.toString());
                builder.parameters = ext;
            }
            final DSSOperationsManager.OperationRequest request = builder.build(user);
            DSSClient.getInstance().confirmOperation(user, request, new DssOperationTaskCallback(callback, request));
        }
    }
}
