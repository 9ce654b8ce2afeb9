/*
 * Runnable that, when run, passes a loaded file and a result code to a DocumentLoadListener. With
 * a null listener it only logs a warning and the result is dropped.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.io.File;

import callbacks.DocumentLoadListener;

public final class PdfCallbackRunner
        implements Runnable
{

    public final DocumentLoadListener callback;
    public final File file;
    public final int resultCode;

    public PdfCallbackRunner(DocumentLoadListener callback, File file, int resultCode) {
        this.callback = callback;
        this.file = file;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLoaded(file, resultCode);
        } else {
            DssLog.warn("CallbackInvoker", "DSSPDFNetworkCallback is null");
        }
    }

}
