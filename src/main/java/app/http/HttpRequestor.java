/*
 * Declares the upload entry point, implemented by DefaultHttpRequestor, together with the value
 * types it exchanges: Header for request headers and Response for results. The static block
 * computes the default timeouts once: 20 seconds to connect and 2 minutes to read. Response copies
 * the given header map into a case-insensitive, read-only form.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public abstract class HttpRequestor
{
    /**
     * Returns the concrete DefaultHttpRequestor.StreamingUpload, so any subclass must produce that
     * exact type.
     */
    public abstract DefaultHttpRequestor.StreamingUpload startUpload (String baseUrl, ArrayList<Header> headers)
            throws IOException;

    public static final long defaultConnectTimeout;
    public static final long defaultReadTimeout;

    /**
     * Empty base type; StreamingUpload extends it.
     */
    public static abstract class UploadSession {}
    public static final class Response {

        public final int statusCode;
        public final InputStream body;
        public final Map<String, List<String>> headers;
        /**
         * Lookups ignore case, so "content-type" finds "Content-Type". Null and blank keys are
         * dropped, such as the status line that HttpURLConnection reports under a null key. When
         * two keys differ only by case, the later one in iteration order wins.
         */
        public Response(int statusCode, InputStream body, Map<String, ? extends List<String>> headers) {
            this.statusCode = statusCode;
            this.body = body;
            TreeMap<String, List<String>> headerMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
            Iterator iter = headers.entrySet().iterator();

            while(true) {
                Entry entry;
                // The inner loop skips null keys before trim is called, since trim on a null key
                // would throw NullPointerException.
                do {
                    if (!iter.hasNext()) {
                        this.headers = Collections.unmodifiableMap(headerMap);
                        return;
                    }

                    entry = (Entry)iter.next();
                } while(entry.getKey() == null);

                if (((String)entry.getKey()).trim().length() != 0) {
                    headerMap.put((String)entry.getKey(), Collections.unmodifiableList((List)entry.getValue()));
                }
            }
        }
    }
    public static final class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    static {
        // Gives 20000 ms for connecting and 120000 ms for reading.
        defaultConnectTimeout = TimeUnit.SECONDS.toMillis(20L);
        defaultReadTimeout = TimeUnit.MINUTES.toMillis(2L);
    }
}
