/*
 * Collects the outcome of decrypting one document for a caller that waits on a shared
 * CountDownLatch. Each outcome callback counts the latch down once, so with one instance per
 * document the latch reaches zero after every document has either succeeded or failed. Only
 * successes add a DecryptedDocument to the shared results list; failures are logged and dropped.
 * The task-creation event is passed on to the caller's callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import callbacks.OperationRequestCallback;
import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DocumentDecryptCallback implements LocalSignOperations.SignCallback {
	public final List results;
	public final DSSOperation.DSSDocument document;
	public final CountDownLatch latch;
	public final OperationRequestCallback taskCallback;

	public DocumentDecryptCallback(ArrayList results, DSSOperation.DSSDocument document, CountDownLatch latch, OperationRequestCallback task_callback) {
		this.results = results;
		this.document = document;
		this.latch = latch;
		this.taskCallback = task_callback;
	}

	@Override
	public final void onTaskCreated(CancellableTask task) {
		CallbackInvoker.notifyResult(taskCallback, task);
	}
	@Override
	public final void success(String signature) {
		results.add(new DSSOperationsManager.DecryptedDocument(document.id, document.documentHash, signature));
		latch.countDown();
	}
	@Override
	public final void error(DSSNetworkError error) {
		DssLog.error("DSSOperationsManagerNonQual", "Failed to decrypt " + document.id + ": " + error.message);
		latch.countDown();
	}
	@Override
	public final void error(OperationResult response) {
		DssLog.error("DSSOperationsManagerNonQual", "Failed to decrypt " + document.id + ": " + response.message);
		latch.countDown();
	}
}
