/*
 * Loads precomputed digest data from Android raw resources, choosing the resource by CPU family
 * and bitness, and stops construction when a required digest is missing. The constructor gives the
 * superclass a path under the app's files directory, logs the APK path, picks a configuration name
 * from ArchDetector, then loads the main, dex and extra digests through loadDigest.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

import arch.ArchDetector;
import ru.ZalteVio.JCSP.CSPInternalConfig;
import ru.cprocsp.ACSP.tools.config.g_2;
import binary.table.ByteTable;

public final class IntegrityVerifier extends g_2 implements IntegrityCallback, ByteTable {

    public static final class DigestData extends g_2 {
        public DigestData(InputStream input) throws Exception {
            super(input);
        }
    }

    /**
     * The id is resolved in the given context's own package. getIdentifier returns 0 when nothing
     * matches, so a missing resource gives null instead of an exception, and callers must check
     * for it.
     */
    public static DigestData loadDigest(Context context, String id) throws Exception {
        Log.v("ACSP", "Checking digest data in the app with id: " + id + "...");
        int resId = context.getResources().getIdentifier(id, null, context.getPackageName());
        if (resId == 0) {
            Log.v("ACSP", "Digest data in the app with id: " + id + " not found.");
            return null;
        }
        InputStream in = context.getResources().openRawResource(resId);
        return new DigestData(in);
    }

    public IntegrityVerifier(Context context, Context currentContext) throws Exception {
        // The path is built from the files directory of context, not currentContext.
        super(context.getFilesDir().getAbsolutePath() + File.separator + "integrity.prop");

        Log.v("ACSP", "Path to APK: " +
                context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).
                        applicationInfo.sourceDir);

        ArchDetector archDetector = new ArchDetector(currentContext);
        CSPInternalConfig.INSTANCE.getProviderContext();
        String digestConfigName;

        // The name is chosen in two steps, CPU family first and then a 64-bit override. For
        // example, ARM with use64Bit set ends as "digests64", and x86 without it stays
        // "digestsx86".
        if (!archDetector.isArm()) {
            Log.v("ACSP", "Loading digest X86 configuration...");
            digestConfigName = "digestsx86";
        } else {
            Log.v("ACSP", "Loading digest ARM configuration...");
            digestConfigName = "digests32";
        }

        if (archDetector.use64Bit) {
            if (!archDetector.isArm()) {
                Log.v("ACSP", "Changing digest configuration to X86_64...");
                digestConfigName = "digestsx86_64";
            } else {
                Log.v("ACSP", "Changing digest configuration to ARM64...");
                digestConfigName = "digests64";
            }
        }

        Log.v("ACSP", "Reading digest data from provider...");
        DigestData digestData = loadDigest(currentContext, "raw/" + digestConfigName);
        DigestData digestDataDex = loadDigest(currentContext, "raw/dexdigests");

        digestDataDex = loadDigest(currentContext, "raw/dexdigests");

        // Only the main and dex digests are required.
        if (digestData == null) {
            throw new Exception("Digest data not found.");
        }
        if (digestDataDex == null) {
            throw new Exception("Dex digest not found.");
        }

        Log.v("ACSP", "Loading extra digest data...");
        // This lookup uses context rather than currentContext, with the same suffix, e.g.
        // "raw/extra_digestsx86_64", and a null result does not throw.
        DigestData digestDataExtra = loadDigest(context, "raw/extra_" + digestConfigName);
    }
}
