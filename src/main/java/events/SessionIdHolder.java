/*
 * Holds an optional SessionId wrapper around the platform LogSessionId, which exists only from API
 * level 31.
 */
package events;

import android.media.metrics.LogSessionId;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * Holder for an optional {@link SessionId}; it is only created empty below API level 31.
 */
public final class SessionIdHolder {

    public final SessionId sessionId;

    static {
        // Only devices at API 31 or later touch SessionId, whose static initializer reads
        // LogSessionId.LOG_SESSION_ID_NONE; older devices build an empty holder instead, which
        // passes the checkState below.
        if (Util.SDK_INT < 31) {
            new SessionIdHolder();
        } else {
            int placeholder = SessionId.PLACEHOLDER;
        }
    }

    /**
     * Assertions.checkState throws IllegalStateException on API 31 or later; the one-argument
     * constructor has no such check and accepts null.
     */
    public SessionIdHolder() {
        this(/* sessionId= */ null);
        Assertions.checkState(Util.SDK_INT < 31);
    }

    public SessionIdHolder(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Wraps a {@link LogSessionId}.
     */
    public static final class SessionId {

        public static final int PLACEHOLDER;

        public final LogSessionId logSessionId;

        static {
            PLACEHOLDER = 0;
            LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
        }

        public SessionId(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
