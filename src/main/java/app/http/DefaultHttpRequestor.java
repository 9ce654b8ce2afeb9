/*
 * Opens POST uploads over HttpURLConnection using a configured proxy and timeouts. startUpload
 * builds the connection, sets the socket factory from SSLConfig on HTTPS connections, copies the
 * headers and hands the connection to StreamingUpload, whose constructor opens the output stream.
 * The caller writes the body through writer, then calls finish once to turn the status, body
 * stream and headers into a Response. finish clears the connection, so a second call throws. A
 * static flag logs the non-HTTPS warning the first time it applies and skips it afterwards.
 */
package app.http;

import com.dropbox.core.http.SSLConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import io.BodyWriter;

public final class DefaultHttpRequestor extends HttpRequestor {

    /**
     * Shared instance built in the static block with RequestConfig.defaultConfig, which means no
     * proxy, a 20 s connect timeout and a 2 min read timeout.
     */
    public static final DefaultHttpRequestor defaultInstance;
    public static final Logger logger;
    /**
     * volatile so that a flag set on one thread is seen by the others.
     */
    public static volatile boolean certificatePinningWarned;
    public final DefaultHttpRequestor.RequestConfig config;

    public DefaultHttpRequestor(DefaultHttpRequestor.RequestConfig config) {
        this.config = config;
    }

    /**
     * An inner (non-static) class, so each upload is tied to the DefaultHttpRequestor that created
     * it.
     */
    public final class StreamingUpload extends UploadSession {
        public HttpURLConnection connection;
        public final BodyWriter writer;

        /**
         * setDoOutput must come before getOutputStream, and getOutputStream itself connects, so
         * the explicit connect afterwards is ignored.
         */
        public StreamingUpload(HttpURLConnection connection) throws IOException {
            this.connection = connection;
            this.connection.setDoOutput(true);
            OutputStream out = this.connection.getOutputStream();
            this.writer = new BodyWriter(out);
            this.connection.connect();
        }

        /**
         * Can be called only once: the finally block clears the connection even when
         * getResponseCode throws, so any later call hits the IllegalStateException.
         */
        public final Response finish() throws IOException {
            if (this.connection == null) {
                throw new IllegalStateException("Can't finish().  Uploader already closed.");
            } else {
                try {
                    HttpURLConnection connection = this.connection;
                    int statusCode = connection.getResponseCode();
                    Object responseBody;
                    // Codes of 400 and above, and -1 for a response that cannot be parsed, read
                    // from getErrorStream, which may return null. For example, 201 reads
                    // getInputStream and 404 reads the error stream.
                    if (statusCode < 400 && statusCode != -1) {
                        responseBody = connection.getInputStream();
                    } else {
                        responseBody = connection.getErrorStream();
                    }

                    // The caller owns the returned stream and must close it; the connection is not
                    // disconnected here.
                    return new Response(statusCode, (InputStream)responseBody, connection.getHeaderFields());
                } finally {
                    this.connection = null;
                }
            }
        }
    }

    static {
        logger = Logger.getLogger(DefaultHttpRequestor.class.getCanonicalName());
        defaultInstance = new DefaultHttpRequestor(DefaultHttpRequestor.RequestConfig.defaultConfig);
        certificatePinningWarned = false;
    }

    @Override
    public final StreamingUpload startUpload (String baseUrl, ArrayList<Header> headers) throws IOException {
        // An invalid baseUrl throws MalformedURLException, which is an IOException.
        URL url = new URL(baseUrl);
        // With Proxy.NO_PROXY in the default config, this connects directly. The cast assumes an
        // http or https URL.
        HttpURLConnection connection = (HttpURLConnection)url.openConnection(this.config.proxy);
        // The long timeouts are narrowed to int. The defaults, 20000 and 120000 ms, fit easily,
        // but values above Integer.MAX_VALUE would wrap.
        connection.setConnectTimeout((int)this.config.connectTimeoutMillis);
        connection.setReadTimeout((int)this.config.readTimeoutMillis);
        connection.setUseCaches(false);
        connection.setAllowUserInteraction(false);
        // Only HTTPS connections get the custom socket factory; plain http and any other
        // connection type fall through to the warning check.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection sslConnection = (HttpsURLConnection)connection;
            sslConnection.setSSLSocketFactory(SSLConfig.a);
        } else if (!certificatePinningWarned) {
            certificatePinningWarned = true;
            logger.warning("Certificate pinning disabled for HTTPS connections. This is likely because your JRE does not return javax.net.ssl.HttpsURLConnection objects for https network connections. Be aware your app may be prone to man-in-the-middle attacks without proper SSL certificate validation. If you are using Google App Engine, please configure DbxRequestConfig to use GoogleAppEngineRequestor.");
        }

        // addRequestProperty appends, so a header name given twice sends both values rather than
        // replacing the first.
        Iterator iter = headers.iterator();

        while(iter.hasNext()) {
            HttpRequestor.Header h = (HttpRequestor.Header)iter.next();
            connection.addRequestProperty(h.name, h.value);
        }

        // Must be set before StreamingUpload opens the output stream, because changing the method
        // on a connected HttpURLConnection throws.
        connection.setRequestMethod("POST");
        return new StreamingUpload(connection);
    }

    /**
     * Immutable proxy and timeout settings that startUpload applies to each connection it opens.
     */
    public static final class RequestConfig {

        public final Proxy proxy;
        public final long connectTimeoutMillis;
        public final long readTimeoutMillis;

        public static final RequestConfig defaultConfig =
                new RequestConfig(Proxy.NO_PROXY, HttpRequestor.defaultConnectTimeout, HttpRequestor.defaultReadTimeout);

        public RequestConfig(Proxy proxy, long connectTimeoutMillis, long readTimeoutMillis) {
            this.proxy = proxy;
            this.connectTimeoutMillis = connectTimeoutMillis;
            this.readTimeoutMillis = readTimeoutMillis;
        }

    }

}
