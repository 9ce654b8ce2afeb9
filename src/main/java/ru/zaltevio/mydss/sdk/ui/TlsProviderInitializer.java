/*
 * Prepares the native cryptographic service provider and the Java security setup it backs before
 * secure network use. initialize first refreshes config INI files from raw resources and makes
 * sure license.ini holds the expected product ID. It then initializes the provider through
 * CSPConfig. Only if that returns 0 does it add security providers and set revocation-checking
 * system properties. The result code and success flag stay in the shared instance, where
 * getErrorMessage turns them into a localized message using the context kept from initialize.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.SSLContext;

import binary.table.LicenseInfo;
import ru.ZalteVio.JCSP.CSPConfig;
import ru.ZalteVio.JCSP.JCSP;
import ru.ZalteVio.reprov.RevCheck;
import ru.ZalteVio.ssl.Provider;
import ru.ZalteVio.ssl.util.cpSSLConfig;

/**
 * Initializes the ZalteVio CSP and registers the JCSP, JTLS and RevCheck providers.
 */
public final class TlsProviderInitializer {

    private static final String LOG_TAG = "TLSGostNetworkProvider";

    /**
     * Created on the first getInstance call and reused afterwards; it keeps the Context passed to
     * initialize, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static TlsProviderInitializer instance = null;

    public static TlsProviderInitializer getInstance() {
        return instance == null ? instance = new TlsProviderInitializer() : instance;
    }

    public SSLContext sslContext;
    /**
     * Raw code returned by CSPConfig.init; 0 means success and sets initialized.
     */
    public int initResult;
    public boolean initialized;

    /**
     * Set by initialize and read by getErrorMessage, which therefore needs initialize to have run
     * first.
     */
    public Context context;

    /**
     * Failures in the config and license steps are logged and do not stop the method; only the
     * CSPConfig.init result decides the return value.
     */
    public final boolean initialize(Context context) {
        this.context = context;

        DssLog.debug(LOG_TAG, "Copying configuration files from resources to app data");
        try {
            File etcDirFile = new File(context.getDataDir(), "cprocsp/etc");
            // Configs are only overwritten inside an existing cprocsp/etc directory; this step
            // never creates that directory.
            if (etcDirFile.exists()) {
                List<String> fileNames = new ArrayList<>();
                fileNames.add("config");
                fileNames.add("config64");
                for (String fileName : fileNames) {
                    // Raw resources are looked up by name at run time; getIdentifier returns 0
                    // when the app has no such resource, and that case is logged and skipped.
                    int resourceId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
                    if (resourceId != 0) {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            inputStream = context.getResources().openRawResource(resourceId);
                            // The buffer is sized from available() and filled with one read, and
                            // the whole buffer is written out as the name plus .ini; for example,
                            // raw resource config becomes cprocsp/etc/config.ini.
                            int size = inputStream.available();
                            DssLog.debug(LOG_TAG, fileName + ".ini has size of " + size + " bytes");
                            byte [] buffer = new byte[size];
                            int readSize = inputStream.read(buffer);
                            DssLog.debug(LOG_TAG, "Read " + readSize + " bytes from " + fileName + ".ini");
                            File file = new File(etcDirFile, fileName + ".ini");
                            // Write errors are logged per file so the other config is still
                            // attempted; the finally blocks close both streams.
                            try {
                                outputStream = new FileOutputStream(file);
                                outputStream.write(buffer);
                                DssLog.debug(LOG_TAG, fileName + ".ini successfully copied to " +
                                        file.getAbsolutePath());
                            } catch (Exception e) {
                                DssLog.error(LOG_TAG, "Failed to write content to " + file.getAbsolutePath());
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        DssLog.exception(LOG_TAG, "Failed to close output stream for " + fileName +
                                                ".ini", e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DssLog.exception(LOG_TAG, "Cannot read content of " + fileName + ".ini", e);
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    DssLog.exception(LOG_TAG, "Failed to close input stream for " + fileName +
                                            ".ini", e);
                                }
                            }
                        }
                    } else {
                        DssLog.warn(LOG_TAG, "No resource ID extracted for config file " + fileName + ".ini");
                    }
                }
            } else {
                DssLog.debug(LOG_TAG, etcDirFile.getAbsolutePath() + " does not exist yet, no need to copy configs");
            }
        } catch (Exception e) {
            DssLog.exception(LOG_TAG, "Failed to copy configs from resources. SDK might still work, though", e);
        }

        // Replaces an outdated license file with the current license before the CSP is initialized
        try {
            DssLog.debug(LOG_TAG, "Trying to check license");
            File cprocspDir = new File(context.getDataDir(), "cprocsp");
            if (cprocspDir.exists()) {
                File etcDir = new File(cprocspDir, "etc");
                if (etcDir.exists()) {
                    File licenseFile = new File(etcDir, "license.ini");
                    boolean mustInstallLicense = true;
                    if (licenseFile.exists()) {
                        DssLog.info(LOG_TAG, "Found license file, checking whether it is old");
                        FileInputStream fis = new FileInputStream(licenseFile);
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole file; an empty file yields an empty string and is treated as
                        // old.
                        Scanner scanner = new Scanner(fis).useDelimiter("\\A");
                        String licenseFileContent = scanner.hasNext() ? scanner.next() : "";
                        DssLog.debug(LOG_TAG, "Current license: " + licenseFileContent);
                        // A file containing the expected product ID anywhere is kept; any other
                        // file is deleted and the delete result is logged.
                        if (licenseFileContent.contains("XXXXX-XXXXX-XXXXX-XXXXX-XXXXX")) {
                            DssLog.info(LOG_TAG, "Current license is correct");
                            mustInstallLicense = false;
                        } else {
                            DssLog.warn(LOG_TAG, "License is old, deleted: " + licenseFile.delete());
                        }
                    }
                    if (mustInstallLicense) {
                        // createNewFile returns false if the file still exists, for example when
                        // the delete above failed, and then no license is written.
                        if (licenseFile.createNewFile()) {
                            FileOutputStream fos = new FileOutputStream(licenseFile);
                            // Writes a two-line INI license: a section header followed by
                            // ProductID set to the expected ID.
                            fos.write("[v30ProductID\\\"{50F91F80-D397-437C-B0C8-62128DE3B55E}\"]\nProductID = \"XXXXX-XXXXX-XXXXX-XXXXX-XXXXX\""
                                    .getBytes(StandardCharsets.UTF_8));
                            fos.close();
                            DssLog.info(LOG_TAG, "New license is installed");
                        } else {
                            DssLog.warn(LOG_TAG, "Cannot create new license file");
                        }
                    }
                } else {
                    DssLog.warn(LOG_TAG, "Cannot access dir cprocsp/etc");
                }
            } else {
                DssLog.warn(LOG_TAG, "Cannot access dir cprocsp");
            }
        } catch (Exception e) {
            // Any I/O error here is logged, and the method still goes on to CSPConfig.init.
            DssLog.exception(LOG_TAG, "Failed to check outdated license, cannot continue", e);
        }

        // Runs even when the config and license steps failed; 0 is the only value this code treats
        // as success.
        initResult = CSPConfig.init(context);
        initialized = initResult == 0;
        if (!initialized) {
            DssLog.error(LOG_TAG, "Initialized CSP with result " + initResult);
        }
        if (initialized) {
            try {
                // When the loaded license's product ID differs from the expected one, ignoring
                // case, a non-zero license status is logged as a warning; exceptions here are
                // logged and do not change the result.
                LicenseInfo licenseInfo = (LicenseInfo) CSPConfig.INSTANCE.getCSPProviderInfo().getLicense();
                String productId = licenseInfo.getProductId();
                DssLog.debug(LOG_TAG, "Current license: " + licenseInfo.getProductId());
                if (!"XXXXX-XXXXX-XXXXX-XXXXX-XXXXX".equalsIgnoreCase(productId)) {
                    DssLog.debug(LOG_TAG, "Found old license, replacing");
                    int licenseStatus = licenseInfo.getStatus();
                    if (licenseStatus != 0) {
                        DssLog.warn(LOG_TAG, "Got license status: " + licenseStatus);
                    }
                }
            } catch (Exception e) {
                DssLog.exception(LOG_TAG, "Failed to install new license", e);
            }

            // Each provider is added only when no provider of that name is registered, so repeated
            // initialize calls do not install duplicates.
            if (Security.getProvider("JCSP") == null) {
                Security.addProvider(new JCSP());
            }
            if (Security.getProvider("JTLS") == null) {
                Security.addProvider(new Provider());
            }
            // JCSP is set as the default provider for the SSL configuration after the JTLS
            // provider is registered.
            cpSSLConfig.setDefaultSSLProvider("JCSP");
            if (Security.getProvider("RevCheck") == null) {
                Security.addProvider(new RevCheck());
            }

            // Turns off timestamp-service validation for CAdES processing.
            System.setProperty("ru.ZalteVio.CAdES.validate_tsp", "false");

            // Enables fetching CRLs from the distribution points named in certificates, set for
            // both the Sun and IBM implementations.
            System.setProperty("com.sun.security.enableCRLDP", "true");
            System.setProperty("com.ibm.security.enableCRLDP", "true");

            // Both CRL timeouts are set to 10, which bounds how long revocation checks wait on a
            // slow distribution point.
            System.setProperty("com.sun.security.crl.timeout", "10");
            System.setProperty("ru.ZalteVio.crl.read_timeout", "10");
            DssLog.debug(LOG_TAG, "TlsGostNetworkProvider initialized successfully");
        } else {
            DssLog.error(LOG_TAG, "Failed to initialize TlsGostNetworkProvider with error " + initResult);
        }

        return initialized;
    }

    public final int getInitResult() {
        return initResult;
    }

    /**
     * The code is read according to initialized: TLS codes 101 to 110 when true, CSP
     * initialization codes 1 to 8 when false. For example, initialized false with initResult 5
     * yields the invalid-license string. An unlisted code such as 12 falls to the default and is
     * formatted into dsssdk_error_csp_init. Needs context, so initialize must have run.
     */
    public final String getErrorMessage() {
        String s;
        int res = this.initResult;

        // TLS error codes once the CSP is initialized, CSP initialization error codes otherwise
        if (initialized) {
            switch (res) {
                case 101:
                    s = context.getString(DssStrings.dsssdk_error_tls_cannot_load_certificates);
                    break;
                case 102:
                    s = context.getString(DssStrings.dsssdk_error_tls_empty_list_of_certificates);
                    break;
                case 103:
                    s = context.getString(DssStrings.dsssdk_error_tls_provider_not_found);
                    break;
                case 104:
                    s = context.getString(DssStrings.dsssdk_error_tls_keystore_management);
                    break;
                case 105:
                    s = context.getString(DssStrings.dsssdk_error_tls_no_certificates_added_to_keystore);
                    break;
                case 106:
                    s = context.getString(DssStrings.dsssdk_error_tls_no_such_algorithm);
                    break;
                case 107:
                    s = context.getString(DssStrings.dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_illegal_argument_exception);
                    break;
                case 108:
                    s = context.getString(DssStrings.dsssdk_error_tls_ssl_context_not_initialized_due_to_csp_exception);
                    break;
                case 109:
                    s = context.getString(DssStrings.dsssdk_error_tls_ssl_context_not_initialized);
                    break;
                case 110:
                    s = context.getString(DssStrings.dsssdk_error_tls_malformed_url);
                    break;
                default:
                    // Unknown TLS codes become the format argument of the generic TLS error
                    // string.
                    s = context.getString(DssStrings.dsssdk_error_tls, res);
            }
        } else {
            switch (res) {
                case 1:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_no_context);
                    break;
                case 2:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_creating_infrastructure);
                    break;
                case 3:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_copying_resources);
                    break;
                case 4:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_cannot_create_work_directory);
                    break;
                case 5:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_invalid_license);
                    break;
                case 6:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_trust_store_failed);
                    break;
                case 7:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_store_library_path);
                    break;
                case 8:
                    s = context.getString(DssStrings.dsssdk_error_csp_init_invalid_integrity);
                    break;
                default:
                    s = context.getString(DssStrings.dsssdk_error_csp_init, res);
            }
        }
        return s;
    }
}
