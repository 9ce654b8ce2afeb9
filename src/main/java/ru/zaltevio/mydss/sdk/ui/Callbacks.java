package ru.zaltevio.mydss.sdk.ui;

import callbacks.ErrorCallback;

/**
 * The SDK's callbacks as nested types, as the SDK's tasks name them.
 */
public final class Callbacks {

    private Callbacks() {
    }

    public interface OperationCallback extends callbacks.OperationCallback {
    }

    public interface OperationRequestCallback extends callbacks.OperationRequestCallback {
    }

    public interface OperationListCallback extends callbacks.OperationsCallback {
    }

    /** Receives a downloaded operation document. */
    public interface DownloadCallback extends ErrorCallback {
        void onDocumentDownloaded(DSSOperation.DSSDocument document);
    }

    /** Receives the state of a device. */
    public interface DeviceConfirmCallback extends ErrorCallback {
        void onDevice(DSSDevice device);
    }

    /** Receives a signature, Base64-encoded. */
    public interface SignCallback extends ErrorCallback {
        void success(String signature);
    }

    /** A crypto error code of the native library, 0 for none. */
    public static final class CryptoError {
        public final int code;

        public CryptoError(int code) {
            this.code = code;
        }
    }
}
