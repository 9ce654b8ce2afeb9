package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists and checks of the SDK's device security check. */
public final class SecurityChecks {
    /** Packages allowed to hold usage-stats and overlay permissions. */
    public static final List<String> allowedPackages = new ArrayList<>();
    /** Packages known to spy on the screen. */
    public static final List<String> spyPackages = new ArrayList<>();

    private SecurityChecks() {
    }

    /** True when the installed package is signed with one of the given certificate hashes (hex SHA-256). */
    public static boolean verifyTrustedApp(String packageName, String[] trustedHashes) {
        Context context = _MyDssCore.getContext();
        if (context == null || trustedHashes == null) {
            return false;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            List<String> trusted = Arrays.asList(trustedHashes);
            for (Signature signature : signatures) {
                String hash = ByteCodec.checksum(signature.toByteArray());
                for (String t : trusted) {
                    if (t.equalsIgnoreCase(hash)) {
                        return true;
                    }
                }
            }
            DssLog.warn("SecurityManager", packageName + " is not signed with a trusted certificate");
        } catch (PackageManager.NameNotFoundException e) {
            DssLog.warn("SecurityManager", packageName + " is not installed");
        }
        return false;
    }
}
