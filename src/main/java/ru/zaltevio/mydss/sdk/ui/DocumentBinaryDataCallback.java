/*
 * Handles the result of a document download: onFileReady starts a DocumentFileDecryptTask on a new
 * thread with the values stored at construction, and error logs the failure and forwards it to the
 * callback.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import androidx.annotation.NonNull;

import callbacks.FileCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Receives the downloaded document file and hands it to DocumentFileDecryptTask with the encrypted
 * key, key info, signer id (the decrypt password) and FSS flag given here.
 */
public final class DocumentBinaryDataCallback implements FileCallback {
    public final KeyInfo keyInfo;

    public final DSSUser user;

    public final boolean isFss;

    public final byte[] encryptedKey;

    public final String documentId;

    public final LocalSignOperations.SignCallback callback;

    public final String signerId;

    public DocumentBinaryDataCallback(
        String documentId,
        String signerId,
        DocumentDecryptCallback callback,
        DSSUser user,
        KeyInfo keyInfo,
        boolean isFss,
        byte[] encryptedKey
    ) {
        this.documentId = documentId;
        this.encryptedKey = encryptedKey;
        this.keyInfo = keyInfo;
        this.signerId = signerId;
        this.isFss = isFss;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void onFileReady(@NonNull final File file) {
        // Decryption runs on a new thread so the thread delivering the file is not held while it
        // works. This callback is passed to the task as its first argument.
        new Thread(new DocumentFileDecryptTask(
            this,
            documentId,
            file,
            encryptedKey,
            keyInfo,
            signerId,
            isFss,
            callback,
            user
        )).start();
    }

    @Override
    public final void error(@NonNull DSSNetworkError err) {
        DssLog.error("DSSOperationsManagerNonQual",
                "Got an error while downloading document content: " + err.message);
        // The network error is passed on unchanged, so the caller sees the same message that is
        // logged.
        callback.error(err);
    }
}
