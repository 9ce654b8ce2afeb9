/*
 * Receives the outcome of a document download. On success it starts signing the downloaded file on
 * a new thread; on failure it passes the network error to the signing callback. The constructor
 * only captures values, which go unchanged to the signing task together with the file.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import callbacks.FileCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DocumentDownloader implements FileCallback {
    public final DSSOperation.SignatureType signatureType;
    public final String documentId;
    public final KeyInfo keyInfo;
    public final String documentUrl;
    public final boolean useCache;
    public final LocalSignOperations.SignCallback listener;
    public final DSSUser user;

    public DocumentDownloader(String documentId,
            String documentUrl,
            DSSOperation.SignatureType signatureType,
            LocalSignOperations.SignCallback listener,
            DSSUser user,
            KeyInfo keyInfo,
            boolean useCache) {
        this.documentId = documentId;
        this.signatureType = signatureType;
        this.keyInfo = keyInfo;
        this.documentUrl = documentUrl;
        this.useCache = useCache;
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onFileReady(File file) {
        // Each call starts its own thread, so onFileReady() returns before signing finishes.
        new Thread(new SigningTask(this, documentId, file, signatureType, keyInfo, documentUrl, useCache, listener, user))
                .start();
    }

    /**
     * A download failure never starts signing; the error is logged and forwarded to the same
     * listener that is otherwise handed to the signing task.
     */
    @Override
    public void error(DSSNetworkError error) {
        DssLog.error("DSSOperationsManagerNonQual", "Got an error while downloading document content: " + error.message);
        listener.error(error);
    }
}
