package callbacks;

/** Receives the server's id of an uploaded document. */
public interface UploadCallback extends ErrorCallback {

    void success(String documentId);
}
