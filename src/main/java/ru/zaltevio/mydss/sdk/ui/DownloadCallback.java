/*
 * Network callback for a file download. Once the response passes DSSClient.checkResponse, it can
 * rename the temporary file to the requested name in the same folder. It then delivers the file on
 * the UI thread, either to a FileCallback or, for a DocumentLoadListener, through
 * PdfCallbackRunner with a page count read from a response header. Progress updates are also
 * forwarded on the UI thread.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import java.io.File;

import callbacks.DocumentLoadListener;
import callbacks.DownloadListener;
import callbacks.FileCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DownloadCallback
        implements DSSClient.NetworkCallback {
    public final DSSClient owner;
    public final DownloadListener callback;
    public final String fileName;

    public DownloadCallback(DSSClient owner,
                            DownloadListener callback,
                            String fileName) {
        this.owner = owner;
        this.callback = callback;
        this.fileName = fileName;
    }

    //------------------------------------------------------------------------------

    @Override
    public final void onResponse(NetResponse response, CancellableTask task) {
        // When checkResponse returns false, this callback does nothing more.
        if (!DSSClient.checkResponse(response, task, callback)) {
            return;
        }

        // A response without a file is reported as network error code 12.
        if (response.file == null) {
            CallbackInvoker.finishWithNetworkError(callback,
                    new DSSNetworkError(12));
            return;
        }

        // If name is not null we will rename this file to it
        try {
            final String newName = fileName;
            if (newName != null) {
                final File destination = new File(response.file.getParentFile(), newName);

                // Checking if somehow new file exists
                if ((!destination.exists()) || (destination.delete())) {
                    final boolean success = response.file.renameTo(destination);
                    DssLog.info("DSSClient", "Temporary file " + response.file.getName() +
                            " was renamed to: " + newName + ": " + success);
                    // A failed rename leaves response.file at the temporary file, so the listener
                    // still gets the file, only under its old name.
                    if (success) {
                        response.file = destination;
                    }
                } else {
                    DssLog.warn("DSSClient",
                            "Cannot rename downloaded file, keeping temporary name");
                }
            }

            // Simple file callback will be notified about result here
            if (callback instanceof FileCallback) {
                final FileCallback fileCallback = (FileCallback) callback;
                // The file is copied into a local so that the posted task delivers this value even
                // if response.file changes later.
                final java.io.File file = response.file;
                CallbackInvoker.runOnUiThread(() -> fileCallback.onFileReady(file));
            }

            // Document load callback will handle this file
            else if (callback instanceof DocumentLoadListener) {
                int pageCount = 0;
                // For example, a header value of "12" gives 12 pages and a missing header leaves
                // 0. A non-numeric value throws NumberFormatException, which the catch below
                // reports as error 12.
                final String pages = (String) response.headers.get("CPDSS-TotalPageCount");
                if (pages != null) {
                    pageCount = Integer.parseInt(pages);
                    DssLog.info("DSSClient", "Downloaded file contains " + pageCount + " pages");
                }
                CallbackInvoker.runOnUiThread(new PdfCallbackRunner(
                        (DocumentLoadListener) callback, response.file, pageCount));
            } else if (callback != null) {
                DssLog.warn("DSSClient", "Wrong callback for file: " + callback.getClass().getSimpleName());
            }
        } catch (Exception e) {
            DssLog.exception("DSSClient", "Caught exception after downloading a file", e);
            CallbackInvoker.finishWithNetworkError(callback, new DSSNetworkError(12));
        }
    }

    @Override
    public final void onLoadProgress(int loaded, int total) {
        CallbackInvoker.runOnUiThread(new NetworkCallbackNotifier(callback, loaded, total));
    }
}
