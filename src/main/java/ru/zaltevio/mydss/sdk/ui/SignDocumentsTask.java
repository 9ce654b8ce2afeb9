/*
 * run fills one OperationResultBuilder in order: the transaction id and declined filters, then the
 * signed documents, then an auto-sign parameter. It then builds the request for the user and sends
 * it. Each failure path either builds an OperationRequest with only a timestamp and the error set,
 * or calls the SignDocumentsCallback's finish method, and returns without sending a confirmation.
 * Waiting on the latch blocks whichever thread runs this task.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Signs the operation's documents and sends the confirmation. Full-document operations hand each
 * document to DSSOperationsManager and wait for all of them. Otherwise only GOST3410 is handled,
 * by signing each pre-signed hash locally. Results and errors reach only an OperationRequestCallback or
 * a SignDocumentsCallback; other callback types are never notified.
 */
public final class SignDocumentsTask implements Runnable {
	public final callbacks.ErrorCallback callback;
	/**
	 * Documents to sign; in the full-document path, signedDocuments must reach this size before
	 * anything is confirmed.
	 */
	public final List documents;
	public final DSSOperation.SignatureType signatureType;
	public final String pin;
	public final boolean useHash;
	public final DSSOperation operation;
	/**
	 * Documents to record as declined; null leaves the builder's declined list untouched.
	 */
	public final List operationFilters;
	public final DSSUser user;
	public final KeyInfo keyInfo;

	public SignDocumentsTask(DSSOperation operation, List operationFilters, List documents, DSSUser user, KeyInfo keyInfo, DSSOperation.SignatureType signatureType, String pin, boolean useHash, callbacks.ErrorCallback callback)
	{
		this.operation = operation;
		this.operationFilters = operationFilters;
		this.documents = documents;
		this.user = user;
		this.keyInfo = keyInfo;
		this.signatureType = signatureType;
		this.pin = pin;
		this.useHash = useHash;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		DSSUser user = this.user;
		KeyInfo keyInfo = this.keyInfo;
		DSSOperation.SignatureType signatureType = this.signatureType;
		String pin = this.pin;
		boolean useHash = this.useHash;
		DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
		DSSOperation operation = this.operation;
		builder.transactionId = operation.transactionId;
		List operationFilters = this.operationFilters;
		if (operationFilters != null) {
			builder.setDeclinedDocuments(operationFilters);
		}
		ArrayList signedDocuments = new ArrayList<>();
		boolean isFullDocRequired = operation.isFullDocRequired;
		List documents = this.documents;
		callbacks.ErrorCallback callback = this.callback;
		if (isFullDocRequired) {
			// The latch starts at the document count and is shared with each DocumentSignCallback,
			// which also gets signedDocuments. With an empty list it starts at zero and await
			// returns at once.
			CountDownLatch latch = new CountDownLatch(documents.size());
			for (DSSOperation.DSSDocument document : (List<DSSOperation.DSSDocument>) documents) {
				String documentId = document.id;
				DocumentSignCallback signCallback = new DocumentSignCallback(signedDocuments, document, latch, callback);
				DocumentDownloader downloader = new DocumentDownloader(documentId, pin, signatureType, signCallback, user, keyInfo, useHash);
				// Each document's binary data is fetched separately, with DocumentDownloader
				// carrying the pin, signature type, key and useHash to that document's
				// DocumentSignCallback.
				DSSOperationsManager.getDocumentBinaryData(user, documentId, downloader);
			}
			try {
				// await has no timeout here, so the thread waits until every document's callback
				// has counted the latch down.
				latch.await();
			} catch (InterruptedException interruptedException) {
				DssLog.exception("DSSOperationsManagerNonQual", "Caught exception while processing documents", interruptedException);
				// An interrupt is reported as network error 109, and no confirmation is sent.
				DSSNetworkError error = new DSSNetworkError(109);
				if (callback instanceof callbacks.OperationRequestCallback) {
					callbacks.OperationRequestCallback operationCallback = (callbacks.OperationRequestCallback) callback;
					DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
					request.transactionId = null;
					request.signParams = null;
					request.confirmedDocuments = null;
					request.declinedDocuments = null;
					request.parameters = null;
					request.timeStamp = _MyDssCore.currentTime();
					request.networkError = error;
					CallbackInvoker.notifyOperationResult(operationCallback, request);
					return;
				}
				if (callback instanceof callbacks.SignDocumentsCallback) {
					CallbackInvoker.finishWithNetworkError((callbacks.SignDocumentsCallback) callback, error);
				}
				return;
			}
			DssLog.info("DSSOperationsManagerNonQual", signedDocuments.size() + " of " + documents.size() + " docs signed");
			// A single document missing from signedDocuments fails the whole batch with error 110:
			// with 3 documents and 2 signed, nothing is confirmed.
			if (signedDocuments.size() != documents.size()) {
				DSSNetworkError error = new DSSNetworkError(110);
				if (callback instanceof callbacks.OperationRequestCallback) {
					callbacks.OperationRequestCallback operationCallback = (callbacks.OperationRequestCallback) callback;
					DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
					request.transactionId = null;
					request.signParams = null;
					request.confirmedDocuments = null;
					request.declinedDocuments = null;
					request.parameters = null;
					request.timeStamp = _MyDssCore.currentTime();
					request.networkError = error;
					CallbackInvoker.notifyOperationResult(operationCallback, request);
					return;
				}
				if (callback instanceof callbacks.SignDocumentsCallback) {
					CallbackInvoker.finishWithNetworkError((callbacks.SignDocumentsCallback) callback, error);
				}
				return;
			}
		} else if (signatureType == DSSOperation.SignatureType.GOST3410) {
			for (DSSOperation.DSSDocument document : (List<DSSOperation.DSSDocument>) documents) {
				byte[] hash = ByteCodec.fromHex(document.documentPreSignedHash);
				// A missing hash stops the loop at that document with error 110, and documents
				// already signed in this loop are not sent.
				if (hash == null) {
					DssLog.error("DSSOperationsManagerNonQual", "No hash available for document " + document.id);
					DSSNetworkError error = new DSSNetworkError(110);
					if (callback instanceof callbacks.OperationRequestCallback) {
						callbacks.OperationRequestCallback operationCallback = (callbacks.OperationRequestCallback) callback;
						DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
						request.transactionId = null;
						request.signParams = null;
						request.confirmedDocuments = null;
						request.declinedDocuments = null;
						request.parameters = null;
						request.timeStamp = _MyDssCore.currentTime();
						request.networkError = error;
						CallbackInvoker.notifyOperationResult(operationCallback, request);
						return;
					}
					if (callback instanceof callbacks.SignDocumentsCallback) {
						CallbackInvoker.finishWithNetworkError((callbacks.SignDocumentsCallback) callback, error);
					}
					return;
				}
				DssLog.info("DSSOperationsManagerNonQual", "Hash to be signed: " + document.documentPreSignedHash);
				// The native call reports its failure code through this one-element array, which
				// is logged when signature comes back null.
				int[] errorCode = new int[1];
				// The hash is passed with its length, and the pin goes with the provider name,
				// provider type and container name from keyInfo.
				byte[] signature = DSSNativeLibraryWrapper.sign(keyInfo.provName, keyInfo.provType, keyInfo.containerName, pin, true, hash, hash.length, errorCode);
				if (signature == null) {
					DssLog.error("DSSOperationsManagerNonQual",
						"Signature for document " + document.id + " was not calculated due to error " + errorCode[0]);
					DSSNetworkError error = new DSSNetworkError(110);
					if (callback instanceof callbacks.OperationRequestCallback) {
						callbacks.OperationRequestCallback operationCallback = (callbacks.OperationRequestCallback) callback;
						DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
						request.transactionId = null;
						request.signParams = null;
						request.confirmedDocuments = null;
						request.declinedDocuments = null;
						request.parameters = null;
						request.timeStamp = _MyDssCore.currentTime();
						request.networkError = error;
						CallbackInvoker.notifyOperationResult(operationCallback, request);
						return;
					}
					if (callback instanceof callbacks.SignDocumentsCallback) {
						CallbackInvoker.finishWithNetworkError((callbacks.SignDocumentsCallback) callback, error);
					}
					return;
				}
				DssLog.info("DSSOperationsManagerNonQual",
					"Signature calculated for document with ID " + document.id + ": " + signature.length + " bytes");
				// The stored signature is the hex form of the native result, paired with the
				// document's documentHash rather than the pre-signed hash that was actually
				// signed.
				signedDocuments.add(new DSSOperationsManager.DecryptedDocument(document.id, document.documentHash, ByteCodec.toHex(signature), null));
			}
		} else {
			// Any other signature type outside full-document mode is refused with result code 34,
			// delivered as a result rather than as a networkError.
			callbacks.OperationResult operationResult = new callbacks.OperationResult(null, 34);
			if (callback instanceof callbacks.OperationRequestCallback) {
				callbacks.OperationRequestCallback operationCallback = (callbacks.OperationRequestCallback) callback;
				DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
				request.transactionId = null;
				request.signParams = null;
				request.confirmedDocuments = null;
				request.declinedDocuments = null;
				request.parameters = null;
				request.timeStamp = _MyDssCore.currentTime();
				request.result = operationResult;
				CallbackInvoker.notifyOperationResult(operationCallback, request);
			} else if (callback instanceof callbacks.SignDocumentsCallback) {
				CallbackInvoker.finishWithError((callbacks.SignDocumentsCallback) callback, operationResult);
			}
			return;
		}
		// Reached only when every document was signed; an empty document list also gets here, with
		// an empty confirmed list.
		builder.confirmedDocuments = signedDocuments;
		DSSOperation.AutoSignState autoSignState = operation.autoSignState;
		// Only the Aware and Enabled states add AutoSignApproved=true; any other state leaves
		// parameters unset.
		if (autoSignState == DSSOperation.AutoSignState.Aware || autoSignState == DSSOperation.AutoSignState.Enabled) {
			HashMap<String, String> parameters = new HashMap<>();
			parameters.put("AutoSignApproved", "true");
			builder.parameters = parameters;
		}
		// The request built for the user here is the one that both callback paths send.
		DSSOperationsManager.OperationRequest request = builder.build(user);
		// OperationRequestCallback goes through confirmOperation. SignDocumentsCallback builds the
		// confirm request itself below.
		if (callback instanceof callbacks.OperationRequestCallback) {
			DSSClient.getInstance().confirmOperation(user, request, new OperationResultCallback(callback, request));
		} else if (callback instanceof callbacks.SignDocumentsCallback) {
			DSSClient networkManager = DSSClient.getInstance();
			callbacks.SignDocumentsCallback signDocumentsCallback = (callbacks.SignDocumentsCallback) callback;
			// If ensureSslContext returns false or the HMAC comes back null, nothing is sent and
			// run returns without notifying the callback itself.
			if (DSSClient.ensureSslContext(signDocumentsCallback)) {
				// The body is serialized once and used both for the HMAC and as the request
				// payload, so the signature covers exactly what is sent.
				String body = request.toString(true);
				RequestType requestType = RequestType.OPERATIONS_CONFIRM_EX;
				String hmac = DSSClient.calculateHmac(user, null, body, requestType, signDocumentsCallback);
				if (hmac != null) {
					// The connection targets the user's service URL for OPERATIONS_CONFIRM_EX, and
					// SignRequestListener receives the response.
					networkManager.startRequestThread(signDocumentsCallback, DSSClient.openConnection(user.serviceUrl, requestType, hmac), body, new SignRequestListener(networkManager, signDocumentsCallback));
				}
			}
		}
	}

}
