/*
 * Validates a signing operation's parameters and, if they pass, starts local signing on a new
 * thread. signLocally reads signatureType and isDetached from the operation parameters and rejects
 * requests that offline mode cannot serve. Any failure before the thread starts is delivered at
 * once through the inherited CallbackInvoker helpers, and the method returns without signing. On
 * success, a SignDocumentsTask receives the derived values plus the caller's arguments.
 * SignCallback lists the outcomes a signing run can report, with separate error overloads for
 * local codes and network errors.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.List;

import callbacks.ErrorCallback;
import callbacks.OperationRequestCallback;
import callbacks.OperationResult;
import callbacks.SignDocumentsCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * The unqualified notifyOperationResult, finishWithError and finishWithNetworkError calls below
 * come from the static context of signLocally, so they resolve to static helpers inherited from
 * CallbackInvoker.
 */
public final class LocalSignOperations extends CallbackInvoker {

    public static final int NONE = 0;

    /**
     * Validates the operation parameters, then signs on a new thread. Each failure goes to an
     * OperationRequestCallback or a SignDocumentsCallback; other callback types receive nothing.
     */
    public static void signLocally(final DSSUser user, final KeyInfo keyInfo, String pin,
                                   final DSSOperation operation, final List documents,
                                   final List operationFilters, final DSSOperationsManager.SignMode mode,
                                   final ErrorCallback callback) {
        DssLog.info("DSSOperationsManagerNonQual", "Operation requires local signature");
        // Assigned only inside the following try, and every catch path returns, so the compiler
        // sees it as definitely assigned when the offline checks read it.
        DSSOperation.SignatureType signatureType;

        try {
            // A missing key is reported as network error 111, separately from an unreadable value
            // below.
            if (!operation.getParameters().containsKey("signatureType")) {
                // Both callback kinds receive this same error object. An OperationRequestCallback
                // gets it inside an otherwise empty OperationRequest, in which only timeStamp and
                // networkError are filled.
                DSSNetworkError dssNetworkError = new DSSNetworkError(111);
                DssLog.error("DSSOperationsManagerNonQual", "No 'signatureType' specified in operation parameters");

                if (callback instanceof OperationRequestCallback) {
                    OperationRequestCallback operationCallback = (OperationRequestCallback) callback;
                    DSSOperationsManager.OperationRequest signResult = new DSSOperationsManager.OperationRequest();
                    signResult.transactionId = null;
                    signResult.signParams = null;
                    signResult.confirmedDocuments = null;
                    signResult.declinedDocuments = null;
                    signResult.parameters = null;
                    signResult.timeStamp = _MyDssCore.currentTime();
                    signResult.networkError = dssNetworkError;
                    notifyOperationResult(operationCallback, signResult);
                } else if (callback instanceof SignDocumentsCallback) {
                    finishWithNetworkError((SignDocumentsCallback) callback, dssNetworkError);
                }

                return;
            }

            // The raw value is passed straight to valueOf, and enum names match case-sensitively,
            // so "cms" fails while "CMS" maps to the CMS constant.
            String type = operation.getParameters().get("signatureType");
            // valueOf throws for a null or unknown name, and the cast throws for a non-String
            // value. Both end in code 1 below.
            signatureType = DSSOperation.SignatureType.valueOf(type);
        } catch (Exception e) {
            DssLog.exception("DSSOperationsManagerNonQual", "Caught exception trying to define signature type", e);
            OperationResult result = new OperationResult(null, 1);

            if (callback instanceof OperationRequestCallback) {
                OperationRequestCallback operationCallback = (OperationRequestCallback) callback;
                DSSOperationsManager.OperationRequest signResult = new DSSOperationsManager.OperationRequest();
                signResult.transactionId = null;
                signResult.signParams = null;
                signResult.confirmedDocuments = null;
                signResult.declinedDocuments = null;
                signResult.parameters = null;
                signResult.timeStamp = _MyDssCore.currentTime();
                // Unlike the missing-key branch, this failure travels in result while networkError
                // stays unset, so a caller reading an OperationRequest must check both fields.
                signResult.result = result;
                notifyOperationResult(operationCallback, signResult);
            } else if (callback instanceof SignDocumentsCallback) {
                finishWithError((SignDocumentsCallback) callback, result);
            }

            return;
        }

        // Offline mode rejects full-document operations and CMS or CAdES signatures with code 34
        // before any thread starts. Only an OperationRequestCallback is expected here.
        if (mode == DSSOperationsManager.SignMode.Offline) {
            // The full-document check runs first, so an offline operation that needs the full
            // document and also asks for CMS is reported only with the full-document message.
            if (operation.isFullDocRequired) {
                DssLog.error("DSSOperationsManagerNonQual", "Full document is required to " +
                        "be signed, but it cannot be done in offline mode");
                OperationRequestCallback operationCallback = (OperationRequestCallback) callback;
                // Both offline rejections use the same code 34, so only the log message tells them
                // apart.
                OperationResult result = new OperationResult(null, 34);
                DSSOperationsManager.OperationRequest signResult = new DSSOperationsManager.OperationRequest();
                signResult.transactionId = null;
                signResult.signParams = null;
                signResult.confirmedDocuments = null;
                signResult.declinedDocuments = null;
                signResult.parameters = null;
                signResult.timeStamp = _MyDssCore.currentTime();
                signResult.result = result;
                notifyOperationResult(operationCallback, signResult);
                return;
            } else if (signatureType == DSSOperation.SignatureType.CMS || signatureType == DSSOperation.SignatureType.CAdES) {
                DssLog.error("DSSOperationsManagerNonQual", "Neither CMS nor CAdES signatures can be used in offline mode");
                OperationRequestCallback operationCallback = (OperationRequestCallback) callback;
                OperationResult result = new OperationResult(null, 34);
                DSSOperationsManager.OperationRequest signResult = new DSSOperationsManager.OperationRequest();
                signResult.transactionId = null;
                signResult.signParams = null;
                signResult.confirmedDocuments = null;
                signResult.declinedDocuments = null;
                signResult.parameters = null;
                signResult.timeStamp = _MyDssCore.currentTime();
                signResult.result = result;
                notifyOperationResult(operationCallback, signResult);
                return;
            }
        }

        boolean isDetached;

        try {
            // parseBoolean gives false for a missing key or for any text other than "true" in any
            // case. Only a non-String value throws.
            isDetached = Boolean.parseBoolean(operation.getParameters().get("isDetached"));
        } catch (Exception e) {
            DssLog.exception("DSSOperationsManagerNonQual", "Cannot parse 'isDetached' flag from operation params", e);
            // A parse failure here reuses error 111 and the same delivery path as a missing
            // signatureType.
            DSSNetworkError dssNetworkError = new DSSNetworkError(111);

            if (callback instanceof OperationRequestCallback) {
                OperationRequestCallback operationCallback = (OperationRequestCallback) callback;
                DSSOperationsManager.OperationRequest signResult = new DSSOperationsManager.OperationRequest();
                signResult.transactionId = null;
                signResult.signParams = null;
                signResult.confirmedDocuments = null;
                signResult.declinedDocuments = null;
                signResult.parameters = null;
                signResult.timeStamp = _MyDssCore.currentTime();
                signResult.networkError = dssNetworkError;
                notifyOperationResult(operationCallback, signResult);
            } else if (callback instanceof SignDocumentsCallback) {
                finishWithNetworkError((SignDocumentsCallback) callback, dssNetworkError);
            }

            return;
        }

        // Only signatureType and isDetached are derived here. The pin, keyInfo, documents and
        // operationFilters go to the task unchecked, and mode is not passed on, so its only effect
        // is the offline checks above.
        Runnable signTask = new SignDocumentsTask(operation, operationFilters,
                documents, user, keyInfo, signatureType, pin, isDetached, callback);
        // Returns without waiting; the result comes from the signing thread.
        new Thread(signTask).start();
    }

    /**
     * onTaskCreated hands over the CancellableTask so the caller can cancel signing. The two error
     * overloads keep local result codes apart from network errors.
     */
    public interface SignCallback {
        void error(OperationResult result);

        void error(DSSNetworkError error);

        void success(String signature);

        void onTaskCreated(CancellableTask task);
    }
}
