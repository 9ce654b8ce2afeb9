/*
 * Reads a whole document file, decrypts it through the native library with the key container
 * described by keyInfo, and uploads the plain bytes under the file's name for user. encryptedKey
 * picks the method: CMS when it is null, XML otherwise. A native failure goes straight to
 * operationCallback with the native error code. On success an UploadCallback carries the upload
 * outcome to that same callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import callbacks.OperationResult;

import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;

public final class DocumentFileDecryptTask implements Runnable {

    public final byte[] encryptedKey;
    public final File file;
    public final String password;
    public final boolean trueFlag;
    public final LocalSignOperations.SignCallback operationCallback;
    public final DSSUser user;
    public final KeyInfo keyInfo;
    public final DocumentBinaryDataCallback callback;
    public final String documentId;

    public DocumentFileDecryptTask(
            final DocumentBinaryDataCallback callback,
            final String documentId,
            final File file,
            final byte[] encryptedKey,
            final KeyInfo keyInfo,
            final String password,
            final boolean trueFlag,
            final LocalSignOperations.SignCallback operationCallback,
            final DSSUser user) {
        this.callback = callback;
        this.documentId = documentId;
        this.file = file;
        this.encryptedKey = encryptedKey;
        this.keyInfo = keyInfo;
        this.password = password;
        this.trueFlag = trueFlag;
        this.operationCallback = operationCallback;
        this.user = user;
    }

    @Override
    public void run() {
        DssLog.info("DSSOperationsManagerNonQual", "Downloaded document with ID " + documentId);
        // Reads the entire file into memory at once; an I/O failure propagates out of run as an
        // exception.
        byte[] documentData = kotlin.io.FilesKt.readBytes(file);
        // One slot for the native error code, read only when decryption returns null.
        int[] errorHolder = new int[1];
        byte[] decryptedData;
        // Without a separate encrypted key the document is CMS-encrypted
        if (encryptedKey == null) {
            DssLog.info("DSSOperationsManagerNonQual", "Decrypting CMS-encrypted document");
            decryptedData = DSSNativeLibraryWrapper.decryptCms(keyInfo.containerName, keyInfo.provType,
                    password, keyInfo.provName, documentData, documentData.length, errorHolder);
        } else {
            DssLog.info("DSSOperationsManagerNonQual",
                    "Decrypting XML-encrypted document, encrypted key = " + ByteCodec.toHex(encryptedKey));
            // The boolean trueFlag becomes 1 or 0 for the native int parameter; both array lengths
            // are passed alongside their arrays.
            decryptedData = DSSNativeLibraryWrapper.decryptXml(keyInfo.containerName, keyInfo.provType,
                    password, keyInfo.provName, trueFlag ? 1 : 0, documentData, documentData.length,
                    encryptedKey, encryptedKey.length, errorHolder);
        }
        if (decryptedData == null) {
            DssLog.error("DSSOperationsManagerNonQual",
                    "Document " + documentId + " was not decrypted due to error " + errorHolder[0]);
            operationCallback.error(new OperationResult(errorHolder[0]));
        } else {
            DssLog.info("DSSOperationsManagerNonQual",
                    "Decrypted data for doc " + documentId + ": " + decryptedData.length + " bytes");
            String fileName = file.getName();
            // UploadCallback logs with documentId and forwards the upload's error or signed id to
            // operationCallback.
            UploadCallback uploadCallback = new UploadCallback(documentId, operationCallback);
            DSSOperationsManager.uploadDocument(user, fileName, decryptedData, uploadCallback);
        }
    }
}
