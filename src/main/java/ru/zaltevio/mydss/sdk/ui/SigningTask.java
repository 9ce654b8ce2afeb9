/*
 * Runnable that signs one downloaded file and uploads the signature. It reads the file's bytes and
 * chooses the native signing call by signature type. Failures go to the SignCallback as an
 * OperationResult. A computed signature is uploaded under the file's name, with a
 * NonQualSignatureUploadListener that reports to the same callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import callbacks.OperationResult;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class SigningTask implements Runnable {

    public final DocumentDownloader operationsManager;
    public final String documentId;
    public final File file;
    public final DSSOperation.SignatureType signatureType;
    public final KeyInfo keyInfo;
    public final String keyPassword;
    public final boolean detached;
    public final LocalSignOperations.SignCallback callback;
    public final DSSUser user;

    public SigningTask(DocumentDownloader manager, String id, File file, DSSOperation.SignatureType type, KeyInfo info, String password, boolean detached, LocalSignOperations.SignCallback callback, DSSUser user) {
        operationsManager = manager;
        documentId = id;
        this.file = file;
        signatureType = type;
        keyInfo = info;
        keyPassword = password;
        this.detached = detached;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void run() {
        String id = documentId;

        DssLog.info("DSSOperationsManagerNonQual", "Downloaded document with ID " + id);
        // The whole file is read into memory before signing.
        byte[] data = kotlin.io.FilesKt.readBytes(file);
        // A one-element array serves as an out parameter that the native call fills with its error
        // code.
        int[] errorCode = new int[1];
        byte[] signature;
        if (signatureType == DSSOperation.SignatureType.GOST3410) {
            // A GOST3410 raw signature always passes false for the detached flag; only the CMS and
            // CAdES path uses the task's detached value.
            signature = DSSNativeLibraryWrapper.sign(
                    keyInfo.userId,
                    keyInfo.provType,
                    keyPassword,
                    keyInfo.provName,
                    false,
                    data,
                    data.length,
                    errorCode
            );
        } else if (signatureType == DSSOperation.SignatureType.CMS || signatureType == DSSOperation.SignatureType.CAdES) {
            signature = DSSNativeLibraryWrapper.signCms(
                    keyInfo.userId,
                    keyInfo.provType,
                    keyPassword,
                    keyInfo.provName,
                    detached,
                    data,
                    data.length,
                    errorCode
            );
        } else {
            // Any other signature type is rejected with result code 34 and nothing is uploaded.
            callback.error(new OperationResult(null, 34));
            return;
        }
        if (signature == null) {
            DssLog.error("DSSOperationsManagerNonQual", "Signature was not calculated for document with ID " + id + " due to error " + errorCode[0]);
            // A null signature is reported with the native error code. Example: if the native call
            // sets errorCode[0] to 5, the callback receives OperationResult(5).
            callback.error(new OperationResult(errorCode[0]));
            return;
        }
        DssLog.info("DSSOperationsManagerNonQual", "Signature calculated for doc " + id + ": " + signature.length + " bytes");
        String name2 = file.getName();
        NonQualSignatureUploadListener listener2 = new NonQualSignatureUploadListener(id, callback);
        // The upload runs only after a successful signature.
        DSSOperationsManager.uploadDocument(user,name2,signature,listener2);
    }
}
