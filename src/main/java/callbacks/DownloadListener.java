package callbacks;

/** Receives the outcome of a file download (see {@link FileCallback}, {@link DocumentLoadListener}). */
public interface DownloadListener extends ErrorCallback {
}
