/*
 * Holds two static lists of package names and two checks. verifySignatures extends the trusted
 * list at runtime with a package whose installed signing certificates hash, by SHA-256, to one of
 * the given digests. hasBuiltInAntivirus looks for raw resources named bases or avbases and then
 * for a specific library in the app's native library directory. Both methods catch every
 * exception, log it and fall back to the negative result.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks of trusted apps and of an antivirus built into the app.
 */
public final class SecurityManager {

    /**
     * Mutable at runtime: verifySignatures appends to it, and a package verified on several calls
     * appears once per call.
     */
    public static final List<String> trustedApps = new ArrayList<String>() {{
        add("com.sec.android.easyMover");
        add("com.google.android.apps.nbu.files");
        add("com.kaspersky.kes");
        add("com.kms.free");
    }};
    public static final List<String> teamViewerPackages = new ArrayList<String>() {{
        add("com.teamviewer.quicksupport.market");
        add("com.teamviewer.host.market");
        add("com.teamviewer.pilot");
    }};

    /**
     * Adds the app to the trusted apps if one of its signatures matches a given digest.
     *
     * @param packageName       The full package name of the app to be trusted.
     * @param knownCertificates The list of SHA-256 digests of the signatures of the app to be
     *                          whitelisted. Any digest from this list matching one of the
     *                          digests of the installed app will make the package trusted.
     */
    public static void verifySignatures(String packageName, String[] knownCertificates) {
        try {
            // Without a context the method returns silently, with nothing logged.
            Context appContext = _MyDssCore.getContext();
            if (appContext == null) {
                return;
            }

            if (knownCertificates == null || knownCertificates.length == 0) {
                DssLog.warn("SecurityManager", "No signatures given to verify for app " + packageName);
                return;
            }

            Signature[] signatures;
            // Below API 28 the legacy signatures array is read; from 28 on, the signing
            // certificate history from signingInfo.
            if (Build.VERSION.SDK_INT < 28) {
                signatures = appContext.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } else {
                signatures = appContext.getPackageManager().getPackageInfo(packageName, 134217728).signingInfo
                        .getSigningCertificateHistory();
            }
            if (signatures == null || signatures.length == 0) {
                DssLog.warn("SecurityManager", "No signatures for app " + packageName + " found");
                return;
            }
            boolean verified = false;
            for (Signature signature : signatures) {
                DssLog.debug("SecurityManager", "Signature on the device: " + signature.toCharsString());
                // Both sides are brought to lowercase hex without colons: a given digest
                // "AB:01:..." becomes "ab01..." and matches the device digest whatever case toHex
                // uses.
                String deviceSignature = ByteCodec.toHex(
                        MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())).toLowerCase();
                DssLog.debug("SecurityManager", "Signature on the device: (SHA256 digest) " + deviceSignature);
                for (String givenSignature : knownCertificates) {
                    String normalizedSignature = givenSignature.replace(":", "").toLowerCase();
                    DssLog.debug("SecurityManager", "Given signature: " + normalizedSignature);
                    // Matching does not stop at the first hit; every signature is compared with
                    // every given digest, and one match is enough.
                    if (deviceSignature.equals(normalizedSignature)) {
                        DssLog.debug("SecurityManager", "For app " + packageName + " signature " + normalizedSignature + " verified successfully");
                        verified = true;
                    }
                }
            }
            if (verified) {
                trustedApps.add(packageName);
            }
        } catch (Exception e) {
            DssLog.exception("SecurityManager", "Got exception while checking trusted app with id " + packageName, e);
        }
    }

    /**
     * Check if the app has some sort of built-in KFP.
     */
    public static boolean hasBuiltInAntivirus(Context context) {
        try {

            PackageManager packageManager = context.getPackageManager();
            // getIdentifier returns 0 for a missing resource, so the library scan runs when either
            // resource exists in the app's own package.
            int basesId = context.getResources().getIdentifier("bases", "raw", context.getPackageName());
            int avBasesId = context.getResources().getIdentifier("avbases", "raw", context.getPackageName());
            DssLog.debug("SecurityManager", "Built-in antivirus resources ids: " + basesId + ";" + avBasesId);

            if (basesId == 0 && avBasesId == 0) {

                // no antivirus
                return false;
            }

            String nativeLibraryDir = packageManager.getApplicationInfo(context.getPackageName(), 0).nativeLibraryDir;
            DssLog.debug("SecurityManager", "Antivirus native libs dir: " + nativeLibraryDir);
            if (nativeLibraryDir == null) {

                // failed to check for antivirus
                return false;
            }

            // listFiles gives null when the path is not a readable directory; that case counts as
            // no built-in antivirus.
            File[] files = new File(nativeLibraryDir).listFiles();
            if (files == null) {
                return false;
            }

            for (File file : files) {
                String name = file.getName();
                DssLog.debug("SecurityManager", "Antivirus lib detected " + name);

                // The file name is compared ignoring case, and the first match ends the scan with
                // true.
                if (name.equalsIgnoreCase("libapp_services.so")) {
                    DssLog.debug("SecurityManager", "KFP lib found: " + name);
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            DssLog.exception("SecurityManager", "Caught an exception while checking if the antivirus is built in the app", e);
            return false;
        }
    }
}
