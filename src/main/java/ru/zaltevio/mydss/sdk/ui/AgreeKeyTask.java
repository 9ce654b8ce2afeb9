/*
 * Derives a VKO agreement key for one document through the native library and turns it into the
 * operation's confirmation request. run() passes the container named in keyInfo, partyId and the
 * document's public key, UKM and algorithm id to DSSNativeLibraryWrapper.createVKO. A null key
 * ends the task with a request that carries only the crypto error code and a timestamp. Otherwise
 * the key goes hex-encoded into the request parameters beside the confirmed documents, and
 * signMode decides whether that request goes straight back to the callback or is confirmed on the
 * server first.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import java.util.HashMap;
import java.util.List;

import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class AgreeKeyTask implements Runnable {
    public final KeyInfo keyInfo;
    public final String partyId;
    public final DSSOperation.DSSDocument document;
    public final callbacks.OperationRequestCallback callback;
    public final DSSOperation operation;
    public final List documents;
    public final DSSUser user;
    public final DSSOperationsManager.SignMode signMode;

    public AgreeKeyTask(final KeyInfo keyInfo, final String partyId, final DSSOperation.DSSDocument document, final callbacks.OperationRequestCallback callback, final DSSOperation operation, final List documents, final DSSUser user, final DSSOperationsManager.SignMode signMode) {
        this.keyInfo = keyInfo;
        this.partyId = partyId;
        this.document = document;
        this.callback = callback;
        this.operation = operation;
        this.documents = documents;
        this.user = user;
        this.signMode = signMode;
    }

    @Override
    public final void run() {
        // Single-element out-parameter: the native call writes its error code here, and it is read
        // only when no key comes back.
        int[] errorCode = new int[1];
        // document.agreeKeyPublicKey and document.agreeKeyUkm must be non-null, since their
        // lengths are read while building the arguments.
        byte[] agreeKey = DSSNativeLibraryWrapper.createVKO(
                keyInfo.provName,
                keyInfo.provType,
                keyInfo.containerName,
                partyId,
                document.agreeKeyPublicKey,
                document.agreeKeyPublicKey.length,
                document.agreeKeyUkm,
                document.agreeKeyUkm.length,
                document.agreeKeyVkoAlgId,
                errorCode);
        final callbacks.OperationRequestCallback callback = this.callback;
        if (agreeKey == null) {
            DssLog.error("DSSOperationsManagerNonQual", "Agree key not created due to error: " + errorCode[0]);
            final Callbacks.CryptoError cryptoError = new Callbacks.CryptoError(errorCode[0]);
            final DSSOperationsManager.OperationRequest result = new DSSOperationsManager.OperationRequest();
            result.transactionId = null;
            result.signParams = null;
            result.confirmedDocuments = null;
            result.declinedDocuments = null;
            result.parameters = null;
            result.timeStamp = _MyDssCore.currentTime();
            // Only the crypto error code reaches the caller; transaction, documents and parameters
            // all stay null.
            result.result = new callbacks.OperationResult(cryptoError.code);
            CallbackInvoker.notifyOperationResult(callback, result);
            return;
        }
        DssLog.info("DSSOperationsManagerNonQual", "Created agree key with length of " + agreeKey.length + " bytes");

        DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();

        builder.transactionId = operation.transactionId;
        builder.setConfirmedDocuments(documents);
        HashMap<String, String> ext = new HashMap<String, String>();
        // ByteCodec.toHex writes two lowercase digits per byte, so a 32-byte key becomes a
        // 64-character string, e.g. {0x0A, 0xFF} -> "0aff".
        ext.put("AgreeKeyAgreeKey", ByteCodec.toHex(agreeKey));

        DSSOperation.AutoSignState autoSignState = operation.autoSignState;
        // Both Aware and Enabled add AutoSignApproved="true"; any other state leaves the key as
        // the only parameter.
        if (autoSignState == DSSOperation.AutoSignState.Aware || autoSignState == DSSOperation.AutoSignState.Enabled) {
            ext.put("AutoSignApproved", Boolean.TRUE.toString());
        }
        builder.parameters = ext;
        DSSOperationsManager.OperationRequest request = builder.build(user);

        // Offline mode hands the request back to the caller instead of confirming it on the server.
        DSSOperationsManager.SignMode signMode = this.signMode;
        if (signMode == DSSOperationsManager.SignMode.Offline) {
            CallbackInvoker.notifyOperationResult(callback, request);
        } else {
            // Online, the request goes to confirmOperation, and DssOperationCallback is given both
            // the client callback and the request.
            DSSClient.getInstance().confirmOperation(user, request, new DssOperationCallback(callback, request));
        }
    }
}
