/*
 * Reports a device as rooted if the build tags contain test-keys or a file exists at any listed su
 * path; checks stop at the first hit, which is logged when loggingEnabled is set.
 */
package rootcheck;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;

/** Looks for signs of a rooted device: a su binary on the usual paths, or a test-keys build. */
public final class RootChecker {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

    public final Context context;
    /**
     * False by default; when true, each positive reason is logged at debug level.
     */
    public boolean loggingEnabled;

    public RootChecker(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        String tags = Build.TAGS;
        // A null tag string skips straight to the file checks.
        if (tags != null && tags.contains("test-keys")) {
            log("Build is signed with test keys");
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                log("Found su at " + path);
                return true;
            }
        }
        return false;
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d("RootChecker", message);
        }
    }
}
