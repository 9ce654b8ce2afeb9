/*
 * Runs HTTPS calls to a signing service. It builds a shared TLS context from root certificate text
 * held by _MyDssCore, prepares connections with an Authorization header, runs each request on its
 * own thread and hands results to callbacks, with successes posted through runOnUiThread. A
 * request method first calls ensureSslContext, then calculateHmac when the call is signed, then
 * openConnection and startRequestThread on the same thread. The worker runs executeRequest, which
 * maps transport and HTTP failures to DSSNetworkError codes and passes a NetResponse to a
 * NetworkCallback; handlers then use checkResponse and the parse and deliver helpers. State shared
 * across calls is the TlsProviderInitializer singleton, whose sslContext and initResult are read
 * and written here, plus the per-thread buildError that carries the detail of a failed build to
 * the worker.
 */
package ru.zaltevio.mydss.sdk.v2;

import ru.zaltevio.mydss.sdk.ui.*;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import callbacks.CertificatesCallback;
import callbacks.DevicesCallback;
import callbacks.ErrorCallback;
import callbacks.OperationCallback;
import callbacks.CompletionCallback;
import callbacks.OperationResult;
import callbacks.PolicyCallback;
import callbacks.PolicySignCallback;
import callbacks.SignDocumentsCallback;
import ru.ZalteVio.ssl.util.TLSContext;
import ru.zaltevio.mydss.sdk.v2.core.DSSNativeLibraryWrapper;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * The helpers are static and share the TlsProviderInitializer state. Only the methods that start
 * requests need an instance, and getInstance supplies one.
 */
public final class DSSClient extends CallbackInvoker {
    /**
     * Filled lazily by getInstance. Because the field is public and not final, code elsewhere can
     * replace it, and getInstance then returns whatever is stored here.
     */
    public static DSSClient instance;

    // Detail of the last failed connection build, carried from the building thread to its worker.
    private static final ThreadLocal<String> buildError = new ThreadLocal<>();

    /**
     * Receives the outcome of executeRequest on the worker thread, not the UI thread. The
     * CancellableTask lets the receiver see whether the request was cancelled before acting on it.
     */
    public interface NetworkCallback {
        void onResponse(NetResponse netResponse, CancellableTask cancellableTask);

        /**
         * Called after each chunk of a file download with the running byte count and the
         * Content-Length value, which is -1 when the server sent no length. The default
         * implementation only logs.
         */
        default void onLoadProgress(int progress, int total) {
            DssLog.verbose("NetworkManager", "Loading data: " + progress + "/" + total + " bytes");
        }
    }

    /**
     * Makes sure the shared TlsProviderInitializer holds an SSLContext, building one on first
     * need. Returns true when a context is ready. On false the error has already been sent to
     * callback, so callers just stop. Once a context is stored, later calls skip all building and
     * return true at once.
     */
    public static boolean ensureSslContext(ErrorCallback callback) {
        String certText = null;
        _MyDssCore mdc = _MyDssCore.instance;
        if (mdc != null) {
            certText = mdc.certificateText;
        }
        // The context is checked before the certificate text because the error message for missing
        // certificates is read from string resources through this context.
        Context context = _MyDssCore.getContext();
        if (context == null) {
            DssLog.error("NetworkManager", "App context is lost");
            finishWithNetworkError(callback, new DSSNetworkError(3));
            return false;
        }
        if (certText == null) {
            DssLog.error("NetworkManager", "Root certificates are not available");
            finishWithNetworkError(callback, new DSSNetworkError(context.getString(StringIds.dsssdk_internal_error_no_root_certificate_found)));
            return false;
        }
        // Only a null context triggers a build. A failed attempt is therefore retried on the next
        // call, while a context that was built is reused.
        if (TlsProviderInitializer.getInstance().sslContext == null) {
            DssLog.info("NetworkManager", "SSL-context is not available yet, trying to init a new one");
            TlsProviderInitializer provider = TlsProviderInitializer.getInstance();
            // initResult is reset so that a failure code comes from this attempt only. The steps
            // below set it to a nonzero value at the point where they fail.
            provider.initResult = 0;
            SSLContext sslContext = null;
            // Every break init jumps past the remaining build steps to the store of sslContext
            // after the block. sslContext then stays null, and initResult names the step that
            // failed.
            init:
            {
                if (!provider.initialized) {
                    DssLog.error("TLSGostNetworkProvider", "TlsGostNetworkProvider was not initialized, cannot continue");
                    break init;
                }
                DssLog.info("TLSGostNetworkProvider", "Loading root certificates");
                DssLog.logLongMessage("TLSGostNetworkProvider", certText, true);
                try {
                    CertificateFactory factory;
                    try {
                        factory = CertificateFactory.getInstance("X.509");
                    } catch (CertificateException e) {
                        DssLog.exception("TLSGostNetworkProvider", "Cannot instantiate certificate factory", e);
                        provider.initResult = 101;
                        break init;
                    }
                    // The text may hold several certificates one after another.
                    // generateCertificate consumes one per call, and the loop runs until no bytes
                    // remain; text with three certificates gives three iterations, after which
                    // available() returns 0.
                    InputStream certStream = new ByteArrayInputStream(certText.getBytes());
                    ArrayList<Certificate> certificates = new ArrayList<>();
                    try {
                        while (certStream.available() > 0) {
                            Certificate certificate = factory.generateCertificate(certStream);
                            DssLog.verbose("TLSGostNetworkProvider", "Added " + certificate + ": " + certificates.add(certificate));
                            DssLog.verbose("TLSGostNetworkProvider", "Parsed certificate: " + ((X509Certificate) certificate).getSubjectDN());
                        }
                    } catch (Exception e) {
                        DssLog.exception("TLSGostNetworkProvider", "Got exception while parsing root certificates", e);
                    } finally {
                        try {
                            certStream.close();
                        } catch (IOException e) {
                            DssLog.warning("TLSGostNetworkProvider", "Got exception when closing input stream", e);
                        }
                    }
                    DssLog.info("TLSGostNetworkProvider", "Got " + certificates.size() + " root certificates");
                    // With no parsed certificates, code 102 is recorded and no key store is made,
                    // so the context stays null.
                    if (certificates.size() == 0) {
                        DssLog.error("TLSGostNetworkProvider", "No root certificates available");
                        provider.initResult = 102;
                    } else {
                        KeyStore keyStore;
                        try {
                            // The key store type and provider are fixed. A missing provider
                            // records 103, and any other key store failure records 104.
                            keyStore = KeyStore.getInstance("CertStore", "JCSP");
                        } catch (KeyStoreException | NoSuchProviderException e) {
                            DssLog.exception("TLSGostNetworkProvider", "Caught exception trying to create key store", e);
                            if (e instanceof NoSuchProviderException) {
                                provider.initResult = 103;
                                break init;
                            }
                            provider.initResult = 104;
                            break init;
                        }
                        try {
                            // load(null, null) initializes an empty store. A KeyStore must be
                            // loaded before setCertificateEntry will accept entries.
                            keyStore.load(null, null);
                        } catch (CertificateException | IOException | NoSuchAlgorithmException e) {
                            provider.initResult = 104;
                            DssLog.exception("TLSGostNetworkProvider", "Caught exception trying to load key store", e);
                            break init;
                        }
                        // Aliases are ca1, ca2 and so on, in parse order. index rises before the
                        // call, so a rejected certificate still uses up its alias: if the second
                        // of three fails, the store holds ca1 and ca3.
                        int index = 0;
                        boolean noneAdded = true;
                        for (Certificate certificate : certificates) {
                            try {
                                index++;
                                keyStore.setCertificateEntry("ca" + index, certificate);
                                noneAdded = false;
                            } catch (KeyStoreException e) {
                                DssLog.warning("TLSGostNetworkProvider", "Failed to add a certificate to key store", e);
                            }
                        }
                        // The context is built only when at least one certificate made it into the
                        // store; otherwise code 105 is recorded.
                        if (noneAdded) {
                            provider.initResult = 105;
                            DssLog.error("TLSGostNetworkProvider", "No certificates were added to key store");
                        } else {
                            DssLog.debug("TLSGostNetworkProvider", "Created trusted key store");
                            try {
                                // TLSContext builds the client context from the trusted store. An
                                // IllegalArgumentException records 107, and any other exception
                                // records 108.
                                sslContext = TLSContext.initClientSSL("JTLS", null, keyStore, null);
                            } catch (IllegalArgumentException e) {
                                DssLog.exception("TLSGostNetworkProvider", "TLSContext.initClientSSL() failed with IllegalArgumentException", e);
                                provider.initResult = 107;
                            } catch (Exception e) {
                                DssLog.exception("TLSGostNetworkProvider", "TLSContext.initClientSSL() failed with exception", e);
                                provider.initResult = 108;
                            }
                        }
                    }
                } catch (Throwable e) {
                    provider.initResult = 109;
                    DssLog.exception("TLSGostNetworkProvider", "Got unexpected exception while initializing SSL context", e);
                }
            }
            // The result is stored even when it is null, so the next call tries again.
            // getErrorMessage reports according to the initResult left by the step that failed.
            provider.sslContext = sslContext;
            if (sslContext != null) {
                DssLog.debug("NetworkManager", "Successfully initialized SSL-context");
                return true;
            }
            DssLog.error("NetworkManager", "Failed to init SSL-context, error code = " + TlsProviderInitializer.getInstance().initResult);
            finishWithNetworkError(callback, new DSSNetworkError(TlsProviderInitializer.getInstance().getErrorMessage()));
            return false;
        }
        DssLog.debug("NetworkManager", "SSL-context is ready");
        return true;
    }

    /**
     * Gate for response handlers. A cancelled task returns false without any callback, so
     * cancelled requests end silently. Otherwise the task is marked finished before the error
     * check, so it counts as finished even when the response carries an error; that error goes to
     * callback and the method returns false.
     */
    public static boolean checkResponse(NetResponse response, CancellableTask cancelRegister, ErrorCallback callback) {
        if (cancelRegister.cancelled) {
            DssLog.info("NetworkManager", "Task has been cancelled, will not process response");
            return false;
        }
        cancelRegister.finished = true;
        if (response.error != null) {
            finishWithNetworkError(callback, response.error);
            return false;
        }
        return true;
    }

    // Returns true when there is no active network connection
    public static boolean isOffline() {
        try {
            Context context = _MyDssCore.getContext();
            if (context == null) {
                DssLog.error("NetworkManager", "Context is null, cannot check internet connection");
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return (ni == null || !ni.isConnectedOrConnecting()) ? true : false;
        } catch (Exception e) {
            DssLog.error("NetworkManager", "Got exception while trying to check for internet connection");
            return false;
        }
    }

    /**
     * Builds the Authorization value in the form myDSS kid:mac:nonce, with the MAC and nonce in
     * Base64. user may be null only when keyImportResult supplies the kid, as during registration.
     * On any failure the error goes to callback and null is returned, so callers must stop when
     * they get null.
     */
    public static String calculateHmac(DSSUser user, DSSUser.KeyImportResult keyImportResult, String requestBody, RequestType requestType, ErrorCallback callback) {
        boolean ready;
        long deadline;
        DssLog.trace("NetworkManager", "Calculating HMAC");
        // Each key stage checks that its key is ready and picks the handle value later given to
        // generateHmac. KEY_AUTH and KEY_CONF look the handle up in DeadlineRegistry, KEY_INIT
        // takes it from the key import, and any other stage passes 0 without a check.
        if (requestType.keyStage == KeyStage.KEY_AUTH) {
            ready = DeadlineRegistry.hasDeadline(user.resolveKAuthHandle());
            deadline = DeadlineRegistry.getDeadline(user.kAuthHandle);
        } else if (requestType.keyStage == KeyStage.KEY_CONF) {
            ready = user.isReadyToSign();
            deadline = DeadlineRegistry.getDeadline(user.kConfHandle);
        } else if (requestType.keyStage == KeyStage.KEY_INIT) {
            ready = keyImportResult.handle != 0;
            deadline = keyImportResult.handle;
        } else {
            ready = true;
            deadline = 0;
        }
        if (!ready) {
            DssLog.error("NetworkManager", "Required key for calculating HMAC is not available");
            finishWithNetworkError(callback, new DSSNetworkError(5));
            return null;
        }
        // A fresh 32-byte nonce from the native library goes into the MAC input and is also sent
        // in the header next to the MAC. A nonzero return from genNonce is reported as 107.
        byte[] nonce = new byte[32];
        if (DSSNativeLibraryWrapper.genNonce(nonce) != 0) {
            DssLog.error("NetworkManager", "Failed to acquire nonce");
            finishWithNetworkError(callback, new DSSNetworkError(107));
            return null;
        }
        // The MAC input is assembled as one hex string and decoded back to bytes before signing.
        // The result equals the plain concatenation of the kid bytes, fingerprint bytes, body
        // bytes, nonce and time code; hex is used only to join and log the parts.
        StringBuilder requestBuilder = new StringBuilder();
        // The kid is kaResult.encoded when there is no user and user.keyId otherwise, taken as
        // UTF-8 bytes. The same text appears unencoded at the front of the header.
        String kidHexed = ByteCodec.toHex((user == null ? keyImportResult.encoded : user.keyId).getBytes(StandardCharsets.UTF_8));
        DssLog.verbose("NetworkManager", "kid hex = " + kidHexed);
        requestBuilder.append(kidHexed);
        // The fingerprint part is added only for a user with fingerprintSet. A stored encrypted
        // fingerprint is decrypted with KeyStoreCipher, and a failed decryption stops with error
        // 34. Without a stored one, the current device fingerprint is used.
        if (user != null && user.fingerprintSet) {
            byte[] deviceFingerprintBytes = null;
            if (user.encryptedFingerprint == null) {
                deviceFingerprintBytes = _MyDssCore.instance.getDeviceFingerprint().getBytes(StandardCharsets.UTF_8);
            } else {
                deviceFingerprintBytes = KeyStoreCipher.decryptData(user.encryptedFingerprintLength, user.encryptedFingerprint);
                if (deviceFingerprintBytes == null) {
                    DssLog.error("NetworkManager", "Failed to decode device fingerprint");
                    finishWithNetworkError(callback, new DSSNetworkError(34));
                    return null;
                }
            }
            String deviceFingerprintHexed = ByteCodec.toHex(deviceFingerprintBytes);
            DssLog.verbose("NetworkManager", "Device fingerprint hex = " + deviceFingerprintHexed);
            requestBuilder.append(deviceFingerprintHexed);
        }
        // A null body and the literal empty object {} both add nothing, so a request with no body
        // and a request sending {} produce the same MAC input.
        if (requestBody != null && !requestBody.equals("{}")) {
            String requestBodyHexed = ByteCodec.toHex(requestBody.getBytes(StandardCharsets.UTF_8));
            DssLog.verbose("NetworkManager", "Body hex = " + requestBodyHexed);
            requestBuilder.append(requestBodyHexed);
        }
        String nonceHexed = ByteCodec.toHex(nonce);
        DssLog.verbose("NetworkManager", "Nonce hex = " + nonceHexed);
        requestBuilder.append(nonceHexed);
        // The time code counts whole intervals: currentTime divided by 1000, then by the user's
        // codeExpirationInterval, or by 180 when there is no user. For example, a currentTime of
        // 1,000,000,000 gives 1,000,000, and dividing by 180 gives 5555. The hex of the text 5555
        // is then appended.
        long timeCode = (_MyDssCore.currentTime() / 1000) / (user == null ? 180 : user.codeExpirationInterval);
        DssLog.verbose("NetworkManager", "Calculated time interval: " + timeCode);
        String timeCodeHexed = ByteCodec.toHex(("" + timeCode).getBytes(StandardCharsets.UTF_8));
        DssLog.verbose("NetworkManager", "Time hex = " + timeCodeHexed);
        requestBuilder.append(timeCodeHexed);
        String request = requestBuilder.toString();
        DssLog.verbose("NetworkManager", "Request hex = " + request);
        // The native call writes the 32-byte MAC into dataHmac and returns 0 on success. Any other
        // return value is reported as 107.
        byte[] dataHmac = new byte[32];
        Arrays.fill(dataHmac, (byte) 0);
        int hmacError = DSSUser.generateHmac(ByteCodec.fromHex(request), deadline, dataHmac);
        if (hmacError != 0) {
            DssLog.error("NetworkManager", "HMAC is null, error code = " + hmacError);
            finishWithNetworkError(callback, new DSSNetworkError(107));
            return null;
        }
        // The kid goes in as plain text, while the MAC and nonce go in as Base64. For a kid abc,
        // the header starts with myDSS abc: followed by the Base64 MAC, a colon and the Base64
        // nonce.
        return String.format("myDSS %1$s:%2$s:%3$s", user == null ? keyImportResult.encoded : user.keyId, ByteCodec.toBase64(dataHmac), ByteCodec.toBase64(nonce));
    }

    /**
     * Short form with no extra headers and no path arguments, so requestType.pathFormat is used as
     * it stands.
     */
    public static HttpsURLConnection openConnection(String baseUrl, RequestType requestType, String authHeader) {
        return buildConnection(baseUrl, requestType, authHeader, null, new Object[0]);
    }

    /**
     * Joins the URL, opens an HTTPS connection on the shared SSLContext, then applies headers,
     * timeouts and the method. Returns null on any failure. When the failure recorded a nonzero
     * initResult, its message is left in buildError for the current thread. synchronized
     * serializes builds, each of which resets and reads the shared initResult.
     */
    public static synchronized HttpsURLConnection buildConnection(String url, RequestType requestType, String authorizationHeader, HashMap<String, String> cookies, Object... params) {
        HttpsURLConnection connection;
        String path;
        if (url == null || requestType == null) {
            DssLog.error("NetworkManager", "Invalid params for creating a connection");
            return null;
        }
        // A trailing slash is added only when missing, and the version segment only when
        // apiVersion is set. A base x becomes x/, and with apiVersion 2 it becomes x/v2/, before
        // the path is appended.
        StringBuilder append = new StringBuilder().append(url.endsWith("/") ? url : url + "/").append(requestType.apiVersion == null ? "" : "v" + requestType.apiVersion + '/');
        // With arguments, pathFormat is a format string: devices/%s with argument 7 becomes
        // devices/7. Without arguments it is used verbatim, so a % in it is never interpreted.
        if (params.length != 0) {
            path = String.format(requestType.pathFormat, params);
        } else {
            path = requestType.pathFormat;
        }
        String urlFinal = append.append(path).toString();
        StringBuilder logBuilder = new StringBuilder();
        androidx.compose.runtime.StringBuilderAppends.appendAll(logBuilder, requestType.httpMethod, " at ", urlFinal, "; auth = ");
        DssLog.info("NetworkManager", logBuilder.append(authorizationHeader).toString());
        TlsProviderInitializer tlsProviderInitializer = TlsProviderInitializer.getInstance();
        // initResult and buildError are cleared so that any failure reported below comes from this
        // build only.
        tlsProviderInitializer.initResult = 0;
        buildError.remove();
        try {
            // A connection is created only when the provider is initialized and already holds an
            // SSLContext. ensureSslContext is the method that fills that context.
            if (!tlsProviderInitializer.initialized) {
                DssLog.error("TLSGostNetworkProvider", "TlsGostNetworkProvider was not initialized, cannot continue");
                connection = null;
            } else {
                DssLog.debug("TLSGostNetworkProvider", "Building connection with " + urlFinal);
                if (urlFinal == null) {
                    DssLog.error("TLSGostNetworkProvider", "URL is null");
                    tlsProviderInitializer.initResult = 110;
                    connection = null;
                } else if (tlsProviderInitializer.sslContext != null) {
                    DssLog.debug("TLSGostNetworkProvider", "Creating SSL socket factory");
                    SSLSocketFactory sSLSocketFactory = tlsProviderInitializer.sslContext.getSocketFactory();
                    // The socket factory from the shared context is wrapped in TlsSocketFactory
                    // and set on this connection alone. The default factory of HttpsURLConnection
                    // stays untouched.
                    TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sSLSocketFactory);
                    DssLog.debug("TLSGostNetworkProvider", "Creating connection and setting socket factory");
                    connection = (HttpsURLConnection) new URL(urlFinal).openConnection();
                    connection.setSSLSocketFactory(tlsSocketFactory);
                    DssLog.debug("TLSGostNetworkProvider", "Done. Returning HttpsURLConnection");
                } else {
                    DssLog.error("TLSGostNetworkProvider", "SSL context was not created");
                    tlsProviderInitializer.initResult = 109;
                    connection = null;
                }
            }
        } catch (MalformedURLException e) {
            DssLog.exception("TLSGostNetworkProvider", "URL " + urlFinal + " is malformed", e);
            tlsProviderInitializer.initResult = 110;
            connection = null;
        } catch (Exception e2) {
            DssLog.exception("TLSGostNetworkProvider", "Caught exception while initializing TLS GOST connection", e2);
            tlsProviderInitializer.initResult = 111;
            connection = null;
        }
        // buildError gets a message only when a step recorded a code. For an uninitialized
        // provider the code stays 0, buildError stays null, and the worker reports error 101 with
        // no detail.
        if (connection == null) {
            DssLog.error("NetworkManager", "Failed to get connection from TLSGostNetworkProvider");
            buildError.set(tlsProviderInitializer.getInitResult() == 0 ? null : tlsProviderInitializer.getErrorMessage());
            return null;
        }
        try {
            // Connection: close asks the server not to keep the connection alive, in line with the
            // disconnect that follows each response.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept-Language", "ru-RU,ru,en-US,en;q=0.5");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Connection", "close");
            // Connect and read each allow 15 seconds. When either expires, executeRequest sees a
            // SocketTimeoutException and maps it to 102.
            int timeout = 15 * 1000;
            DssLog.verbose("NetworkManager", "Allowed timeout: " + timeout);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // setRequestMethod throws ProtocolException for a method the connection does not
            // accept. That is the only failure handled here, and it returns null without setting
            // buildError.
            connection.setRequestMethod(requestType.httpMethod);
            if (requestType.contentType != null) {
                connection.setRequestProperty("Content-Type", requestType.contentType);
            }
            if (authorizationHeader != null) {
                connection.setRequestProperty("Authorization", authorizationHeader);
            }
            // Each entry in cookies becomes its own request header named by its key. Entries are
            // set after Authorization, so an entry with that key would replace it.
            if (cookies != null) {
                for (String key : cookies.keySet()) {
                    connection.setRequestProperty(key, cookies.get(key));
                }
            }
            return connection;
        } catch (ProtocolException e) {
            DssLog.exception("NetworkManager", "Failed to config connection", e);
            return null;
        }
    }

    /**
     * Creates the shared client on the first call and returns the same object on later calls.
     */
    public static DSSClient getInstance() {
        if (instance == null) {
            instance = new DSSClient();
        }
        return instance;
    }

    /**
     * Reads the devices array from a JSON object. Entries whose import leaves selected false are
     * logged and skipped instead of failing the whole list, and an empty array gives an empty
     * result. A missing key or malformed JSON reports error 12. Success is delivered on the UI
     * thread.
     */
    public static void parseDevicesResponse(String response, DevicesCallback callback) {
        try {
            JSONArray devicesObj = new JSONObject(response).getJSONArray("devices");
            ArrayList<DSSDevice> devices = new ArrayList<>();
            for (int i = 0; i < devicesObj.length(); i++) {
                String deviceData = devicesObj.getJSONObject(i).toString();
                DSSDevice device = new DSSDevice();
                device.importJson(deviceData);
                if (!device.selected) {
                    DssLog.error("NetworkManager", "Failed to import device from " + deviceData);
                } else {
                    devices.add(device);
                }
            }
            // The array is sized from the kept entries only, so skipped devices leave no null
            // slots.
            DSSDevice[] devicesArray = new DSSDevice[devices.size()];
            devices.toArray(devicesArray);
            runOnUiThread(() -> callback.onDevicesLoaded(devicesArray));
        } catch (Exception e) {
            DssLog.exception("NetworkManager", "Failed to read devices list", e);
            finishWithNetworkError(callback, new DSSNetworkError(12));
        }
    }

    /**
     * Same rules as parseDevicesResponse, applied to the "certificates" array.
     */
    public static void parseCertificatesResponse(String response, CertificatesCallback callback) {
        try {
            JSONArray certificatesObj = new JSONObject(response).getJSONArray("certificates");
            ArrayList<DSSCertificate> certificates = new ArrayList<>();
            for (int i = 0; i < certificatesObj.length(); i++) {
                String certificateData = certificatesObj.getJSONObject(i).toString();
                DSSCertificate certificate = new DSSCertificate();
                certificate.importJson(certificateData);
                if (!certificate.selected) {
                    DssLog.error("NetworkManager", "Failed to import certificate from " + certificateData);
                } else {
                    certificates.add(certificate);
                }
            }
            DSSCertificate[] certificatesArray = new DSSCertificate[certificates.size()];
            certificates.toArray(certificatesArray);
            runOnUiThread(() -> callback.success(certificatesArray));
        } catch (Exception e) {
            DssLog.exception("NetworkManager", "Failed to read certificates list", e);
            finishWithNetworkError(callback, new DSSNetworkError(12));
        }
    }

    /**
     * Follows the same pattern for sign results. Each entry is read with readJson and kept only
     * when selected ends up true. Malformed JSON or a missing results key reports error 12.
     */
    public static void parseSignResultsResponse(String response, SignDocumentsCallback callback) {
        try {
            JSONArray resultsObj = new JSONObject(response).getJSONArray("results");
            ArrayList<DSSOperationsManager.SignResults> results = new ArrayList<>();
            for (int i = 0; i < resultsObj.length(); i++) {
                String resultData = resultsObj.getJSONObject(i).toString();
                DSSOperationsManager.SignResults result = new DSSOperationsManager.SignResults();
                result.readJson(resultData);
                if (!result.selected) {
                    DssLog.error("NetworkManager", "Failed to import sign result from " + resultData);
                } else {
                    results.add(result);
                }
            }
            DSSOperationsManager.SignResults[] resultsArray = new DSSOperationsManager.SignResults[results.size()];
            results.toArray(resultsArray);
            runOnUiThread(() -> callback.success(resultsArray));
        } catch (Exception e) {
            DssLog.exception("NetworkManager", "Failed to read sign results", e);
            finishWithNetworkError(callback, new DSSNetworkError(12));
        }
    }

    /**
     * Runs one request on the worker thread. Each exit path disconnects if there is a connection
     * and then hands the response to callback.onResponse. Transport failures become
     * DSSNetworkError codes; HTTP failures read the error stream and are turned into codes after
     * the body is read. The streams in use are published on cancelRegister while they are open.
     */
    private static void executeRequest(final HttpsURLConnection connection, final CancellableTask cancelRegister, final Object content, final NetworkCallback callback) {
        DssLog.verbose("NetworkManager", "Started a network connection thread");
        final NetResponse response = new NetResponse();
        try {
            // A null connection means buildConnection failed. When that build left a code in
            // initResult, its message is appended to error 101.
            if (connection == null) {
                DssLog.error("NetworkManager", "Connection is null, quitting");
                String initError = buildError.get();
                if (initError == null) {
                    response.error = new DSSNetworkError(101);
                } else {
                    // The detail is placed after the standard message of error 101 and a line
                    // break, giving a single text error.
                    response.error = new DSSNetworkError(new DSSNetworkError(101).getMessage() + ":\n" + initError);
                }
                if (connection != null) {
                    connection.disconnect();
                }
                DssLog.debug("NetworkManager", "Returning response " + response);
                callback.onResponse(response, cancelRegister);
                return;
            }
            // Checked after the null test: when offline, error 1 is reported and no connection is
            // attempted.
            if (isOffline()) {
                response.error = new DSSNetworkError(1);
                if (connection != null) {
                    connection.disconnect();
                }
                DssLog.debug("NetworkManager", "Returning response " + response);
                callback.onResponse(response, cancelRegister);
                return;
            }
            // connect() opens the TLS connection. A handshake failure, timeout or refusal here is
            // caught below and mapped to its error code.
            connection.connect();
            // A cancel during connect returns a response with no status and no error.
            // checkResponse then drops it because the task is cancelled.
            if (cancelRegister.isCancelled()) {
                DssLog.warn("NetworkManager", "Task was cancelled, output stream will not be opened");
                if (connection != null) {
                    connection.disconnect();
                }
                DssLog.debug("NetworkManager", "Returning response " + response);
                callback.onResponse(response, cancelRegister);
                return;
            }
            // Only String and byte[] content is written: a String as UTF-8 text, a byte array as
            // it is. Any other non-null type opens the output stream but sends nothing.
            if (content != null) {
                final DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                DssLog.verbose("AsyncTask", "Setting" + " output stream");
                // The stream is published on cancelRegister while the body is being written and
                // cleared once writing ends.
                cancelRegister.outputStream = outputStream;
                if (content instanceof String) {
                    String body = (String) content;
                    DssLog.verbose("NetworkManager", "Sending body: " + body);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                    writer.write(body);
                    writer.close();
                } else if (content instanceof byte[]) {
                    byte[] data = (byte[]) content;
                    DssLog.verbose("NetworkManager", "Sending content: " + data.length + " bytes");
                    outputStream.write(data);
                }
                outputStream.flush();
                DssLog.verbose("AsyncTask", "Clearing" + " output stream");
                cancelRegister.outputStream = null;
                outputStream.close();
            }
            // getResponseCode sends the request if it has not gone yet and reads the status line.
            // Status, reason and headers are copied before the second cancellation check, so even
            // a cancelled response carries them.
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            String contentType = connection.getHeaderField("Content-Type");
            DssLog.info("NetworkManager", "Connection result: " + responseCode + " " + responseMessage);
            DssLog.debug("NetworkManager", "Cipher suite: " + connection.getCipherSuite());
            DssLog.debug("NetworkManager", "Response content type: " + contentType);
            response.statusCode = responseCode;
            response.reasonPhrase = responseMessage;
            response.headers = new HashMap<>();
            // Each header keeps only the single value that getHeaderField returns for its name, so
            // repeated headers lose their other values.
            for (String key : connection.getHeaderFields().keySet()) {
                response.headers.put(key, connection.getHeaderField(key));
            }
            if (cancelRegister.isCancelled()) {
                DssLog.warn("NetworkManager", "Task was cancelled, input stream will not be opened");
                connection.disconnect();
                DssLog.debug("NetworkManager", "Returning response " + response);
                callback.onResponse(response, cancelRegister);
                return;
            }
            InputStream connectionTmp;
            // Success means a 2xx code or one of the redirects 301, 302, 303, 307 and 308. For
            // example, 200 and 302 read the input stream, while 199, 304 and 404 read the error
            // stream.
            boolean successCode = (responseCode < 200 || (responseCode >= 300 && responseCode != 301 && responseCode != 302 && responseCode != 303 && responseCode != 307 && responseCode != 308)) ? false : true;
            if (!successCode) {
                DssLog.debug("NetworkManager", "Reading response from error stream");
                // getErrorStream can return null, for example when the server sent no body. That
                // case becomes error 105 below.
                connectionTmp = connection.getErrorStream();
            } else {
                try {
                    DssLog.debug("NetworkManager", "Reading response from input stream");
                    connectionTmp = connection.getInputStream();
                } catch (IOException e) {
                    DssLog.exception("NetworkManager", "Failed to get input stream", e);
                    response.error = new DSSNetworkError(105);
                    if (connection != null) {
                        connection.disconnect();
                    }
                    DssLog.debug("NetworkManager", "Returning response " + response);
                    callback.onResponse(response, cancelRegister);
                    return;
                }
            }
            if (connectionTmp == null) {
                DssLog.error("NetworkManager", (successCode ? "Input" : "Error") + " stream is null");
                response.error = new DSSNetworkError(105);
                if (connection != null) {
                    connection.disconnect();
                }
                DssLog.debug("NetworkManager", "Returning response " + response);
                callback.onResponse(response, cancelRegister);
                return;
            }
            DssLog.verbose("AsyncTask", "Setting" + " input stream");
            cancelRegister.inputStream = connectionTmp;
            // Only a successful reply with type application/octet-stream is saved to a file. Every
            // other reply, error bodies included, is read into response.body as text.
            if ("application/octet-stream".equals(contentType) && successCode) {
                FileOutputStream fo = null;
                try {
                    Context context = _MyDssCore.getContext();
                    if (context == null) {
                        response.error = new DSSNetworkError(3);
                        connection.disconnect();
                        DssLog.debug("NetworkManager", "Returning response " + response);
                        callback.onResponse(response, cancelRegister);
                        return;
                    }
                    // Downloads go into the dss-downloaded-docs folder of the app cache, each
                    // under a new random UUID name ending in .dbd, so separate downloads get
                    // separate files.
                    File file = new File(context.getCacheDir(), "dss-downloaded-docs");
                    if (!file.exists()) {
                        if (!file.mkdir()) {
                            DssLog.error("NetworkManager", "Cannot write to designated area");
                            response.error = new DSSNetworkError(108);
                            if (connection != null) {
                                connection.disconnect();
                            }
                            DssLog.debug("NetworkManager", "Returning response " + response);
                            callback.onResponse(response, cancelRegister);
                            return;
                        }
                    }
                    String uuid = UUID.randomUUID().toString();
                    File f = new File(file, uuid + ".dbd");
                    DssLog.info("NetworkManager", "File to save data in: " + f.getAbsolutePath());
                    if (!f.exists()) {
                        if (!f.createNewFile()) {
                            DssLog.error("NetworkManager", "Cannot write to designated file");
                            response.error = new DSSNetworkError(108);
                            if (connection != null) {
                                connection.disconnect();
                            }
                            DssLog.debug("NetworkManager", "Returning response " + response);
                            callback.onResponse(response, cancelRegister);
                            return;
                        }
                    }
                    fo = new FileOutputStream(f, false);
                    byte[] buffer = new byte[4096];
                    // contentLength is -1 when the server sent no length, and progress is then
                    // reported against -1. With a length of 10000 and full 4096-byte reads,
                    // progress goes 4096, 8192, 10000.
                    int contentLength = connection.getContentLength();
                    int count = 0;
                    while (true) {
                        int size = connectionTmp.read(buffer);
                        if (size == -1) {
                            break;
                        }
                        DssLog.verbose("NetworkManager", "Adding " + size + " bytes to file");
                        count += size;
                        callback.onLoadProgress(count, contentLength);
                        fo.write(buffer, 0, size);
                    }
                    // response.file is set only after the whole stream has been copied. A failure
                    // partway through leaves it null and sets error 108.
                    response.file = f;
                } catch (Exception e2) {
                    DssLog.exception("NetworkManager", "Caught exception reading output from file: ", e2);
                    response.error = new DSSNetworkError(108);
                } finally {
                    if (fo != null) {
                        try {
                            fo.close();
                        } catch (Exception e22) {
                            DssLog.warning("NetworkManager", "Failed to close file", e22);
                        }
                    }
                }
            } else {
                // The \A delimiter turns the whole stream into one token, so next() returns the
                // entire body. An empty stream gives an empty string.
                Scanner scanner = new Scanner(connectionTmp).useDelimiter("\\A");
                response.body = scanner.hasNext() ? scanner.next() : "";
                DssLog.verbose("NetworkManager", " -- Response:");
                DssLog.logLongMessage("NetworkManager", response.body, false);
            }
            // The input stream is removed from cancelRegister before it is closed.
            DssLog.verbose("AsyncTask", "Clearing" + " input stream");
            cancelRegister.inputStream = null;
            connectionTmp.close();
            // HTTP failures are mapped only after the body has been read. 400 and 401 keep the
            // status, reason and body in the error, 404 becomes 4, and every other failing code
            // becomes 3.
            if (!successCode) {
                if (responseCode == 400 || responseCode == 401) {
                    response.error = new DSSNetworkError(responseCode, response.reasonPhrase, response.body);
                } else if (responseCode == 404) {
                    response.error = new DSSNetworkError(4);
                } else {
                    response.error = new DSSNetworkError(3);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (SSLHandshakeException e3) {
            DssLog.exception("NetworkManager", "Failed SSL handshake " + e3.getMessage(), e3);
            response.error = new DSSNetworkError(103);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (SocketTimeoutException e4) {
            DssLog.exception("NetworkManager", "Reached connection timeout " + e4.getMessage(), e4);
            response.error = new DSSNetworkError(102);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (FileNotFoundException e5) {
            // A FileNotFoundException is reported with the same code as an HTTP 404.
            DssLog.exception("NetworkManager", "File not found " + e5.getMessage(), e5);
            response.error = new DSSNetworkError(4);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (SSLException e6) {
            DssLog.exception("NetworkManager", "Got SSL exception: " + e6.getMessage(), e6);
            response.error = new DSSNetworkError(104);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (ConnectException e7) {
            DssLog.exception("NetworkManager", "Got ConnectException " + e7.getMessage(), e7);
            response.error = new DSSNetworkError(2);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (SocketException e8) {
            DssLog.exception("NetworkManager", "Got SocketException " + e8.getMessage(), e8);
            response.error = new DSSNetworkError(2);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (Exception e9) {
            // Any other exception becomes error 3, the same code as an unexpected HTTP status.
            DssLog.exception("NetworkManager", "Caught unexpected exception: " + e9.getMessage(), e9);
            response.error = new DSSNetworkError(3);
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
        } catch (Throwable th) {
            // Errors that are not Exceptions still reach the callback with whatever the response
            // holds. They are then rethrown, which ends the worker thread.
            if (connection != null) {
                connection.disconnect();
            }
            DssLog.debug("NetworkManager", "Returning response " + response);
            callback.onResponse(response, cancelRegister);
            throw th;
        }
    }

    /**
     * For requests whose reply carries no data: a valid, uncancelled response calls onSuccess on
     * the UI thread.
     */
    public static void deliverResponse(CancellableTask cancelRegister, CompletionCallback callback, NetResponse response) {
        if (checkResponse(response, cancelRegister, callback)) {
            runOnUiThread(callback::onSuccess);
        }
    }

    /**
     * Parses the body with the given parser. The selected flag of the value parse returns decides
     * between two outcomes: the parser object goes to the typed callback on the UI thread, or
     * error 12 is reported.
     */
    public static void deliverParsedResponse(NetResponse response, CancellableTask cancelRegister, StringOption parser, ErrorCallback callback) {
        if (checkResponse(response, cancelRegister, callback)) {
            if (parser.parse(response.body).selected) {
                runOnUiThread(() -> deliverParsed(callback, parser));
            } else {
                finishWithNetworkError(callback, new DSSNetworkError(12));
            }
        }
    }

    /** Hands a parsed answer to the callback that takes its type. */
    private static void deliverParsed(ErrorCallback callback, StringOption parsed) {
        // Pairs are tried in order, and the first pair matching both the callback type and the
        // parsed type wins. Two distinct DeviceConfirmCallback types are handled, one from
        // Callbacks and one from the callbacks package. An OperationsCallback gets a one-element
        // array. With no match, only a warning is logged.
        if (callback instanceof Callbacks.DeviceConfirmCallback && parsed instanceof DSSDevice) {
            ((Callbacks.DeviceConfirmCallback) callback).onDevice((DSSDevice) parsed);
        } else if (callback instanceof callbacks.DeviceConfirmCallback && parsed instanceof DSSDevice) {
            ((callbacks.DeviceConfirmCallback) callback).onDeviceStatus((DSSDevice) parsed);
        } else if (callback instanceof PolicyCallback && parsed instanceof DSSParams) {
            ((PolicyCallback) callback).onParamsReceived((DSSParams) parsed);
        } else if (callback instanceof PolicySignCallback && parsed instanceof DSSSignServerParams) {
            ((PolicySignCallback) callback).onParamsReceived((DSSSignServerParams) parsed);
        } else if (callback instanceof Callbacks.DownloadCallback && parsed instanceof DSSOperation.DSSDocument) {
            ((Callbacks.DownloadCallback) callback).onDocumentDownloaded((DSSOperation.DSSDocument) parsed);
        } else if (callback instanceof callbacks.CertificateRequestListener && parsed instanceof DSSCertificate) {
            ((callbacks.CertificateRequestListener) callback).onSignedRequestReceived((DSSCertificate) parsed);
        } else if (callback instanceof callbacks.OperationsHistoryCallback && parsed instanceof DSSOperationsHistory) {
            ((callbacks.OperationsHistoryCallback) callback).success((DSSOperationsHistory) parsed);
        } else if (callback instanceof callbacks.OperationsCallback && parsed instanceof DSSOperation) {
            ((callbacks.OperationsCallback) callback).success(new DSSOperation[]{(DSSOperation) parsed});
        } else {
            DssLog.warn("NetworkManager", "Wrong callback for " + parsed.getClass().getSimpleName());
        }
    }

    /**
     * Starts a new thread for each request. buildError is read here on the calling thread and set
     * again inside the worker, since ThreadLocal values do not cross threads. openConnection and
     * this call must therefore run on the same thread with no other build between them.
     * notifyResult receives the new task before the worker starts.
     */
    public final void startRequestThread(final ErrorCallback errorCallback, final HttpsURLConnection connection, final Object content, final NetworkCallback callback) {
        final CancellableTask cancelRegister = new CancellableTask();
        final String initError = connection == null ? buildError.get() : null;
        CallbackInvoker.notifyResult(errorCallback, cancelRegister);
        new Thread(() -> {
            buildError.set(initError);
            executeRequest(connection, cancelRegister, content, callback);
        }).start();
    }

    /**
     * Sends an unsigned request with no body. The reply is parsed into a new DSSParams and
     * delivered to onParamsReceived through deliverParsed. If building the connection fails, the
     * worker still runs and reports error 101.
     */
    public final void requestPolicy(String url, PolicyCallback callback) {
        if (ensureSslContext(callback)) {
            HttpsURLConnection connection = openConnection(url, RequestType.POLICY, null);
            NetworkCallback networkCallback = (response, task) -> deliverParsedResponse(response, task, new DSSParams(), callback);
            startRequestThread(callback, connection, null, networkCallback);
        }
    }

    /**
     * Registers the device: gets a transport key from the native library, then sends its public
     * key info with device details as JSON, signed with an HMAC when a key import result is given.
     * The reply goes to ActivationCallback along with the registration details. Key failures reach
     * callback as OperationResult codes; other failures come through ensureSslContext or
     * calculateHmac.
     */
    public final void registerDevice(DSSParams params, DSSUser.KeyImportResult kaResult, String endpoint, String userName, String deviceName, String alias, PushNotificationData pushData, String userUid, OperationCallback callback) {
        String bodyString;
        String jsonpk;
        long[] keyHandle = new long[1];
        // getTransportKey fills keyHandle[0]. Any nonzero result is replaced with 37, so callers
        // see one code for every transport key failure.
        int keyError = DSSNativeLibraryWrapper.getTransportKey(keyHandle);
        if (keyError != 0) {
            keyError = 37;
        } else {
            long deadline = keyHandle[0];
            // The handle is kept in DeadlineRegistry under the hashCode of the hex SHA-256 of the
            // string 4 and read back with the same expression below. Both places must compute that
            // key the same way.
            DeadlineRegistry.setDeadline(ByteCodec.toHex(ByteCodec.sha256("4")).hashCode(), deadline);
        }
        if (keyError != 0) {
            DssLog.info("NetworkManager", "Failed to get transport key, error code = " + keyError);
            finishWithError(callback, new OperationResult(keyError));
        } else {
            DssLog.debug("DSSUser", " --- getPublicKeyInfo");
            long keyHandleFinal = DeadlineRegistry.getDeadline(ByteCodec.toHex(ByteCodec.sha256("4")).hashCode());
            int[] resultCode = new int[1];
            // getPublicKeyInfo returns the encoded public key, or null with the error in
            // resultCode[0]. That code is passed on as the OperationResult.
            byte[] transportKey = DSSNativeLibraryWrapper.getPublicKeyInfo(keyHandleFinal, resultCode);
            if (transportKey == null) {
                DssLog.error("DSSUser", "Error in getPublicKeyInfo, result is " + resultCode[0]);
            }
            int infoError = resultCode[0];
            if (transportKey == null) {
                DssLog.info("NetworkManager", "Failed to get public key info, error code = " + infoError);
                finishWithError(callback, new OperationResult(infoError));
            } else if (ensureSslContext(callback)) {
                String encodedTransportKey = ByteCodec.toBase64(transportKey);
                JSONObject rqObj = new JSONObject();
                try {
                    // The fingerprint is sent only when the policy's collectDeviceInfo flag is
                    // set. userName, pushAddress, alias and uid are added only when they are not
                    // null.
                    if (params.keyProtectionFlags.collectDeviceInfo) {
                        rqObj.put("deviceFingerprint", _MyDssCore.instance.getDeviceFingerprint());
                    }
                    rqObj.put("osVersion", DeviceInfo.trimOrEmpty(Build.VERSION.RELEASE));
                    rqObj.put("deviceModel", DeviceInfo.getInstance().collector.model);
                    Context appContext = DeviceInfo.getInstance().context;
                    rqObj.put("locale", DeviceInfo.trimOrEmpty(appContext != null ? appContext.getResources().getConfiguration().getLocales().get(0).getLanguage() : null));
                    // getRawOffset gives the standard offset in milliseconds, without daylight
                    // saving time. A zone three hours ahead sends 10800000.
                    rqObj.put("timeZoneUTCOffset", (long) TimeZone.getDefault().getRawOffset());
                    rqObj.put("osType", 2);
                    rqObj.put("deviceName", deviceName);
                    rqObj.put("publicKey", encodedTransportKey);
                    if (userName != null) {
                        rqObj.put("userName", userName);
                    }
                    if (pushData != null) {
                        rqObj.put("pushAddress", pushData.payload);
                    }
                    if (alias != null) {
                        rqObj.put("alias", alias);
                    }
                    if (userUid != null) {
                        rqObj.put("uid", userUid);
                    }
                }
                catch (Exception e) {
                    DssLog.exception("Request", "Got exception while constructing JSON for registration request", e);
                }
                bodyString = rqObj.toString();
                // With a key import result, calculateHmac signs the body with a null user, so the
                // kid is kaResult.encoded and the interval is 180. A null result stops here
                // because calculateHmac has already reported the error. Without kaResult, no
                // Authorization header is sent.
                if (kaResult == null) {
                    jsonpk = null;
                } else {
                    jsonpk = calculateHmac(null, kaResult, bodyString, RequestType.DEVICE_ONLINE_WITH_KINIT, callback);
                    if (jsonpk == null) {
                        return;
                    }
                }
                String jsonpkFinal = jsonpk;
                // The request type is DEVICE_ONLINE_WITH_KINIT when kaResult is given, otherwise
                // DEVICE_ADD when userUid is given, otherwise DEVICE_ONLINE.
                RequestType requestType = kaResult == null ? userUid == null ? RequestType.DEVICE_ONLINE : RequestType.DEVICE_ADD : RequestType.DEVICE_ONLINE_WITH_KINIT;
                HttpsURLConnection connection = openConnection(endpoint, requestType, jsonpkFinal);
                NetworkCallback networkCallback = new ActivationCallback(this, callback, params, userName, alias, pushData);
                // The same bodyString that was signed is the content sent, so the MAC input
                // matches the body bytes the worker writes.
                startRequestThread(callback, connection, bodyString, networkCallback);
            }
        }
    }

    /**
     * Sends a body holding the kid, signed with the user's key, as DEVICE_APPROVE or DEVICE_REJECT
     * depending on approve. The reply is handled by OperationCallbackAdapter with the completion
     * callback.
     */
    public final void setDeviceApproval(DSSUser user, String kid, boolean approve, CompletionCallback callback) {
        if (ensureSslContext(callback)) {
            RequestType requestType = approve ? RequestType.DEVICE_APPROVE : RequestType.DEVICE_REJECT;
            JSONObject rqObj = new JSONObject();
            try {
                rqObj.put("kid", kid);
            } catch (Exception e) {
                DssLog.exception("Request", "Got exception while constructing JSON for device deletion request", e);
            }
            String rqBody = rqObj.toString();
            String hmac = calculateHmac(user, null, rqBody, requestType, callback);
            if (hmac == null) {
                return;
            }
            // The connection goes to user.serviceUrl, and the HMAC covers exactly the rqBody
            // passed as content.
            HttpsURLConnection connection = openConnection(user.serviceUrl, requestType, hmac);
            NetworkCallback callback2 = new OperationCallbackAdapter(this, callback);
            startRequestThread(callback, connection, rqBody, callback2);
        }
    }

    /**
     * Requests the extended sign-server policy with no body, so the HMAC input has no body part.
     * The reply is handled by PolicySignTask.
     */
    public final void requestPolicySign(DSSUser user, PolicySignCallback callback) {
        if (ensureSslContext(callback)) {
            RequestType requestType = RequestType.POLICY_SIGN_SERVER_EXTENDED;
            String hmac = calculateHmac(user, null, null, requestType, callback);
            if (hmac == null) {
                return;
            }
            HttpsURLConnection connection = openConnection(user.serviceUrl, requestType, hmac);
            NetworkCallback callback2 = new PolicySignTask(this, callback);
            startRequestThread(callback, connection, null, callback2);
        }
    }

    /**
     * Sends the JSON of operationRequest to OPERATIONS_CONFIRM at the user's service URL. The body
     * is signed over the same string that is sent, and the reply goes through
     * OperationCallbackAdapter.
     */
    public final void confirmOperation(DSSUser user, DSSOperationsManager.OperationRequest operationRequest, CompletionCallback cb) {
        if (ensureSslContext(cb)) {
            String rqBody = operationRequest.toJson().toString();
            RequestType requestType = RequestType.OPERATIONS_CONFIRM;
            String hmac = calculateHmac(user, null, rqBody, requestType, cb);
            if (hmac == null) {
                return;
            }
            HttpsURLConnection connection = openConnection(user.serviceUrl, requestType, hmac);
            NetworkCallback callback = new OperationCallbackAdapter(this, cb);
            startRequestThread(cb, connection, rqBody, callback);
        }
    }
}
