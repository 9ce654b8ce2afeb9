package callbacks;

import java.io.File;

/** Receives a downloaded file. */
public interface FileCallback extends DownloadListener {

    void onFileReady(File file);
}
