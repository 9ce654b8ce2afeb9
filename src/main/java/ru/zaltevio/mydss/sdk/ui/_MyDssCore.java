/*
 * Holds the process-wide SDK core state: the context, the root certificate and developer mode, the
 * device security findings, the appearance and the time source. MyDss.initialize creates it, calls
 * loadRootCertificate and then checkDeviceSecurity, and finishes with showSecurityWarnings. That
 * call ends either in applyDeveloperMode, which fires onInitialized, or in a warnings activity
 * that has the callback parked with the Coordinator. Security findings and "do not ask" flags
 * persist in one SharedPreferences file, so dismissed warnings return only when a finding changes.
 * As a lifecycle observer it restamps deadline entries on entering the background and drops stale
 * ones on returning.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import callbacks.ErrorCallback;
import rootcheck.RootChecker;
import ru.ZalteVio.JCP.tools.pref_store.AndroidPrefStore;
import ru.ZalteVio.ssl.util.TLSSettings;

public final class _MyDssCore extends CallbackInvoker implements LifecycleObserver {

    /**
     * Static, so its Context lives for the whole process; MyDss passes it the application context
     * rather than an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static _MyDssCore instance;

    /**
     * Falls back to the device clock while no core or time source exists, as before initialize
     * reaches time sync or after a failure has nulled the core.
     */
    public static long currentTime() {
        long time = System.currentTimeMillis();
        if (instance == null || instance.timeSource == null) {
            DssLog.info("MyDssCore", "Time by device: " + time);
            return time;
        }

        time = instance.timeSource.getCorrectedTimeMillis();
        DssLog.info("MyDssCore", "Time by SDK: " + time);
        return time;
    }

    public static Appearance getAppearance() {
        return instance == null ? null : instance.appearance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    /**
     * Reset to null at the start of every loadRootCertificate call and filled only when that call
     * succeeds.
     */
    public String certificateText;

    /**
     * Becomes true only after a Development certificate loads; it forces the warnings screen and
     * relaxes the revocation and TLS settings.
     */
    public boolean developerMode;

    public final Context context;
    /**
     * Computed by the first getDeviceFingerprint call and cached after that.
     */
    public String fingerprint;

    public boolean rootDetected;
    public boolean antivirusInstalled;
    /**
     * Maps package name to application label; checkDeviceSecurity replaces it as a whole on every
     * run.
     */
    public HashMap<String, String> spyApps = new HashMap<>();

    public Appearance appearance;
    public TimeCorrectionPreferences timeSource;

    // Key handles left in background for this long (ms) are dropped on return to foreground
    public static int keyHandleTimeout = 15000;

    public _MyDssCore(Context context) {
        this.context = context;
    }

    /**
     * A warning is shown only if its finding holds and its "do not ask" flag is unset. Developer
     * mode opens the screen even when no warning is due. Example: a rooted device with
     * root_do_not_ask false, an antivirus present and no spy apps opens the activity with only the
     * root flag true.
     */
    public final void showSecurityWarnings(Activity activity, InitCallback onInit) {
        SharedPreferences preferences = context.getSharedPreferences("p1c2o3n4t5r6o7l8", 0);
        boolean showRootWarning = rootDetected && !preferences.getBoolean("root_do_not_ask", false);
        // The sense is inverted here: this warns when no antivirus was found.
        boolean showAntivirusWarning = !antivirusInstalled && !preferences.getBoolean("antivirus_do_not_ask", false);
        boolean showSpyAppsWarning = spyApps.size() > 0 && !preferences.getBoolean("spy_apps_do_not_ask", false);
        if (!developerMode && !showRootWarning && !showAntivirusWarning && !showSpyAppsWarning) {
            applyDeveloperMode(onInit);
        } else {
            // onInitialized is not called on this path; the callback is stored first so the
            // started activity's side can reach it.
            Coordinator.getInstance().saveCallback(onInit);
            Coordinator coordinator = Coordinator.getInstance();
            boolean isDevelopmentMode = developerMode;
            Bundle bundle = new Bundle();
            bundle.putBoolean("dsssdk_extra_is_development_mode", isDevelopmentMode);
            bundle.putBoolean("dsssdk_extra_is_root_warning", showRootWarning);
            bundle.putBoolean("dsssdk_extra_no_antivirus", showAntivirusWarning);
            bundle.putBoolean("dsssdk_extra_spy_apps", showSpyAppsWarning);
            // activity is null when initialize received a non-Activity context.
            coordinator.startActivity(activity, __ui_activities_DSSSecurityWarningsActivity.class, bundle);
        }
    }

    /**
     * Runs three checks, and none of them throws. A failed root check counts as not rooted. A
     * failed package scan keeps the spy apps found before the failure. A failed antivirus scan
     * leaves antivirus true, and a missing context sets it false.
     */
    public final void checkDeviceSecurity(HashMap<String, String[]> trustedApps) {
        List<String> allowedPackages = SecurityChecks.allowedPackages;
        DssLog.debug("SecurityManager", "Checking root access");
        // getContext() reads the static instance, not this; it matches this.context only while
        // this object is the registered instance.
        RootChecker rootChecker = new RootChecker(getContext());
        // Root checker logging is on only when all four low bits of the log level are set, that
        // is, when they equal 15.
        int level = DssLog.logLevel & 0xf;
        boolean antivirus = true;
        rootChecker.loggingEnabled = level == 15;
        boolean rooted;
        try {
            rooted = rootChecker.isRooted();
        } catch (Throwable e) {
            DssLog.exception("SecurityManager", "Cannot check root access", e);
            rooted = false;
        }
        rootDetected = rooted;
        DssLog.debug("SecurityManager", "Checking malicious apps");
        HashMap<String, String> foundSpyApps = new HashMap<>();
        Context appContext = getContext();
        if (appContext == null) {
            DssLog.error("SecurityManager", "App context is not passed or lost, cannot check for dangerous apps");
        } else {
            try {
                Set<String> trustedPackages = trustedApps == null ? null : trustedApps.keySet();
                PackageManager packageManager = appContext.getPackageManager();
                for (PackageInfo info : packageManager.getInstalledPackages(4104)) {
                    if (info == null) {
                        continue;
                    }
                    // Packages that request no permissions skip the trusted and permission tests
                    // but are still matched against spyPackages below.
                    if (info.requestedPermissions != null) {
                        // The host app itself is never flagged.
                        if (info.packageName.equals(getContext().getPackageName())) {
                            continue;
                        }
                        if (trustedPackages != null && trustedPackages.contains(info.packageName)) {
                            DssLog.verbose("SecurityManager", info.packageName + " is supposed to be trusted, checking...");
                            String packageName = info.packageName;
                            // Nothing here uses an outcome from this call, and a trusted package
                            // still goes through the permission test below.
                            SecurityChecks.verifyTrustedApp(packageName, trustedApps.get(packageName));
                        }
                        List<String> permissions = Arrays.asList(info.requestedPermissions);
                        // A package is flagged only when it requests both permissions, is not in
                        // allowedPackages and lacks FLAG_SYSTEM; system apps and allowed packages
                        // pass even with both permissions.
                        if (permissions.contains("android.permission.PACKAGE_USAGE_STATS")
                                && permissions.contains("android.permission.SYSTEM_ALERT_WINDOW")) {
                            if (!allowedPackages.contains(info.packageName)) {
                                ApplicationInfo applicationInfo = info.applicationInfo;
                                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                    String label = packageManager.getApplicationLabel(applicationInfo).toString();
                                    foundSpyApps.put(info.packageName, label);
                                    DssLog.info("SecurityManager",
                                            "obtainSpyAppsList():package = " + info.packageName + ", applicationName = "
                                            + label);
                                }
                            }
                        }
                    }
                    // A spyPackages match is flagged whatever its permissions or system flag; a
                    // package caught by both tests is stored once under the same key.
                    if (SecurityChecks.spyPackages.contains(info.packageName)) {
                        String label = packageManager.getApplicationLabel(info.applicationInfo).toString();
                        foundSpyApps.put(info.packageName, label);
                        DssLog.info("SecurityManager",
                                "Spy app found: package = " + info.packageName + ", applicationName = " + label);
                    }
                }
                DssLog.debug("SecurityManager", "Finished searching for malicious apps");
            } catch (Exception e) {
                DssLog.exception("SecurityManager", "Failed to obtain malicious apps list", e);
            }
        }
        // Replaced even after a failed scan, so spyApps can hold a partial list.
        spyApps = foundSpyApps;
        DssLog.debug("SecurityManager", "Checking if an antivirus is installed");
        Context checkContext = getContext();
        if (checkContext != null) {
            ArrayList<String> antivirusPackages = new ArrayList<>(Arrays.asList("com.kaspersky.kes", "com.kms.free"));
            try {
                boolean found = false;
                for (PackageInfo info : checkContext.getPackageManager().getInstalledPackages(4104)) {
                    // A listed antivirus package counts only if it requests at least one
                    // permission.
                    if (info != null && info.requestedPermissions != null && antivirusPackages.contains(info.packageName)) {
                        found = true;
                        break;
                    }
                }
                // antivirus turns false only when neither a listed package nor a built-in
                // antivirus is found.
                if (!found && !SecurityManager.hasBuiltInAntivirus(checkContext)) {
                    antivirus = false;
                }
            } catch (Exception e) {
                DssLog.error("SecurityManager", "Virus installation checkup has failed");
            }
        } else {
            DssLog.error("SecurityManager", "App context is not passed or lost, cannot check for dangerous apps");
            antivirus = false;
        }
        antivirusInstalled = antivirus;
        SharedPreferences preferences = context.getSharedPreferences("p1c2o3n4t5r6o7l8", 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored values default to the current findings, so on the first run no "do not ask" flag
        // is reset. Example: a rooted first run with no is_rooted stored gives wasRooted true,
        // which equals rootDetected.
        boolean wasRooted = preferences.getBoolean("is_rooted", rootDetected);
        boolean hadAntivirus = preferences.getBoolean("antivirus_is_installed", antivirusInstalled);
        Set<String> savedSpyApps = preferences.getStringSet("spy_apps", spyApps.keySet());
        // A changed state asks the user again
        if (wasRooted != rootDetected) {
            editor.putBoolean("root_do_not_ask", false);
        }
        if (hadAntivirus != antivirusInstalled) {
            editor.putBoolean("antivirus_do_not_ask", false);
        }
        // A set comparison, so any added or removed spy package resets the flag, while a changed
        // label alone does not.
        if (!savedSpyApps.equals(spyApps.keySet())) {
            editor.putBoolean("spy_apps_do_not_ask", false);
        }
        // The current findings are saved so the next run compares against them; apply() writes in
        // the background.
        editor.putBoolean("is_rooted", rootDetected);
        editor.putBoolean("antivirus_is_installed", antivirusInstalled);
        editor.putStringSet("spy_apps", spyApps.keySet());
        editor.apply();
    }

    /**
     * Developer mode turns off the revocation default and lifts the ban on disabled TLS
     * validation; otherwise both protections are set. This is the only place in this code that
     * calls onInitialized.
     */
    public final void applyDeveloperMode(InitCallback onInit) {
        final AndroidPrefStore store = new AndroidPrefStore(context);
        if (developerMode) {
            DssLog.warn("MyDssCore", "Developer mode is ON");
            store.putBoolean("Enable_revocation_default", false);
        } else {
            DssLog.info("MyDssCore", "Developer mode is OFF");
            store.putBoolean("Enable_revocation_default", true);
        }
        TLSSettings.setTlsProhibitDisabledValidation(!developerMode);
        if (onInit != null) {
            onInit.onInitialized();
        }
    }

    /**
     * Looks up the raw resource by name in the host package. It returns false for a null type, for
     * a resource id of 0 when nothing is found, or for any read error; certificateText stays null
     * in each of these cases.
     */
    public final boolean loadRootCertificate(MyDss.RootCertificateType certType) {
        certificateText = null;
        if (certType == null) {
            return false;
        }
        final Context c = context;
        final Resources r = c.getResources();
        final String packageName = c.getPackageName();
        final int resId = r.getIdentifier(certType.resourceName, "raw", packageName);
        if (resId == 0) {
            DssLog.warn("MyDssCore", "No resource ID extracted for root certificate of type " + certType);
            return false;
        }
        try (InputStream is = c.getResources().openRawResource(resId)) {
            // The buffer is sized by available() and filled with a single read; new String then
            // decodes it with the platform default charset.
            byte[] buffer = new byte[is.available()];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            certificateText = new String(buffer);
            // The only place developerMode is assigned, and only after a successful read.
            this.developerMode = certType == MyDss.RootCertificateType.Development;
        } catch (Exception e) {
            DssLog.exception("MyDssCore", "Cannot read content of raw resource for certificate of type " + certType, e);
            return false;
        }
        return true;
    }

    /**
     * Computed once, then cached in fingerprint. It concatenates the hex SHA-1 of the first
     * signing certificate with ANDROID_ID and passes the result through ByteCodec.sha256 and
     * ByteCodec.toHex. If the signatures cannot be read, only the device id feeds the hash.
     */
    @SuppressLint("HardwareIds")
    public final String getDeviceFingerprint() {
        if (this.fingerprint == null) {
            String appHash = "";
            try {
                final Context ctx = context;
                final PackageManager pm = ctx.getPackageManager();
                Signature[] sigs;
                // From API 28 signers come from signingInfo; earlier versions use the older
                // GET_SIGNATURES field. Only the first signer is hashed.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    sigs = pi.signingInfo.getApkContentsSigners();
                } else {
                    PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
                    sigs = pi.signatures;
                }
                if (sigs.length > 0) {
                    Signature sig = sigs[0];
                    MessageDigest digest = MessageDigest.getInstance("SHA");
                    digest.update(sig.toByteArray());
                    appHash = ByteCodec.toHex(digest.digest());
                }
            } catch (Exception e) {
                DssLog.exception("MyDssCore", "Cannot generate device fingerprint", e);
            }
            String deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            byte[] hash = ByteCodec.sha256(appHash + deviceId);
            this.fingerprint = ByteCodec.toHex(hash);
            DssLog.info("MyDssCore", "Newly generated device fingerprint: " + this.fingerprint);
        }
        DssLog.debug("MyDssCore", "Device fingerprint: " + this.fingerprint);
        return this.fingerprint;
    }

    /**
     * Drops deadline entries that have sat for at least keyHandleTimeout ms since stopApp stamped
     * them. Example: stamped at 100000 and started at 116000 gives 16000 ≥ 15000, so the entry is
     * removed; started at 110000 it is kept. Removal waits until after the loop instead of
     * changing the map while its key set is being iterated.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startApp() {
        DssLog.info("MyDssCore", "In FG");
        // The raw device clock is used here and in stopApp, so the two stamps compare on the same
        // time base.
        final long now = System.currentTimeMillis();
        try {
            final Set<Long> keys = DeadlineRegistry.getDeadlines().keySet();
            final ArrayList<Long> keysToRemove = new ArrayList<>();
            for (Long key : keys) {
                final CreationTimestamp handle = DeadlineRegistry.getDeadlines().get(key);
                // Keys with no value are skipped and so are never removed here.
                if (handle == null) {
                    continue;
                }
                if (now - handle.timestamp >= keyHandleTimeout) {
                    keysToRemove.add(key);
                }
            }
            for (Long keyToRemove : keysToRemove) {
                DeadlineRegistry.getDeadlines().remove(keyToRemove);
            }
        } catch (Exception e) {
            DssLog.exception("HandleHelper", "Cannot check key handles", e);
        }
    }

    /**
     * Overwrites every entry's timestamp with the moment of going to the background, so the
     * timeout measures only time spent in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopApp() {
        DssLog.info("MyDssCore", "In BG");
        final long now = System.currentTimeMillis();
        try {
            final Set<Long> keys = DeadlineRegistry.getDeadlines().keySet();
            for (Long key : keys) {
                final CreationTimestamp handle = DeadlineRegistry.getDeadlines().get(key);
                if (handle != null) {
                    handle.timestamp = now;
                }
            }
        } catch (Exception e) {
            DssLog.exception("HandleHelper", "Cannot save keys", e);
        }
    }

    /**
     * MyDss calls onAppearanceReady before onInitialized; error comes from ErrorCallback.
     */
    public interface InitCallback extends ErrorCallback {

        void onInitialized();

        void onAppearanceReady(Appearance appearance);

    }

}
