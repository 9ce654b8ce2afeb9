package callbacks;

import java.io.File;

/** Receives a downloaded document file and its page count. */
public interface DocumentLoadListener extends DownloadListener {

    void onLoaded(File file, int wholePages);
}
