package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import androidx.annotation.NonNull;

import callbacks.FileCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Receives the downloaded document file and hands it to DocumentFileDecryptTask with the signature,
 * key and verify flag given here.
 */
public final class DocumentBinaryDataCallback implements FileCallback {
    public final KeyInfo keyInfo;

    public final DSSUser user;

    public final boolean verify;

    public final byte[] signature;

    public final String documentId;

    public final LocalSignOperations.SignCallback callback;

    public final String downloadUrl;

    public DocumentBinaryDataCallback(
        String documentId,
        String downloadUrl,
        DocumentDecryptCallback callback,
        DSSUser user,
        KeyInfo keyInfo,
        boolean verify,
        byte[] signature
    ) {
        this.documentId = documentId;
        this.signature = signature;
        this.keyInfo = keyInfo;
        this.downloadUrl = downloadUrl;
        this.verify = verify;
        this.callback = callback;
        this.user = user;
    }

    @Override
    public final void onFileReady(@NonNull final File file) {
        // Each ready file gets its own thread, so decryption runs off the thread that delivered
        // the file.
        new Thread(new DocumentFileDecryptTask(
            this,
            documentId,
            file,
            signature,
            keyInfo,
            downloadUrl,
            verify,
            callback,
            user
        )).start();
    }

    @Override
    public final void error(@NonNull DSSNetworkError err) {
        DssLog.error("DSSOperationsManagerNonQual",
                "Got an error while downloading document content: " + err.message);
        // Download errors go straight to the callback, and no decrypt task is started.
        callback.error(err);
    }
}
