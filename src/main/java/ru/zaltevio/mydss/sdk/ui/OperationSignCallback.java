/*
 * Receives the operation fetched for signing and passes it to local signing in online mode,
 * together with the given user, key info and alias. Only the first operation in the array is used,
 * with all of its documents. A network error goes straight to the SignDocumentsCallback, which
 * also receives the signing result.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import java.util.Arrays;

import callbacks.OperationsCallback;
import callbacks.SignDocumentsCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class OperationSignCallback
        implements OperationsCallback
{
    public final SignDocumentsCallback resultCallback;

    public final DSSUser user;
    public final KeyInfo keyInfo;
    public final String keyAlias;

    public OperationSignCallback(
            DSSUser user,
            KeyInfo keyInfo,
            String keyAlias,
            SignDocumentsCallback callback)
    {
        this.user = user;
        this.keyInfo = keyInfo;
        this.keyAlias = keyAlias;
        resultCallback = callback;
    }

    @Override
    public void error(DSSNetworkError networkError) {
        CallbackInvoker.finishWithNetworkError(resultCallback, networkError);
    }

    @Override
    public void success(DSSOperation[] operations) {
        // operations must hold at least one element, since index 0 is read without a check.
        DssLog.info("DSSOperationsManagerNonQual",
                "Got operation: " + operations[0].transactionId);

        LocalSignOperations.signLocally(
                user,
                keyInfo,
                keyAlias,
                operations[0],
                Arrays.asList(operations[0].getDocuments()),
                null,
                DSSOperationsManager.SignMode.Online,
                resultCallback);
    }
}
