/*
 * Process-wide static map from a long key to a CreationTimestamp whose lifetime holds the stored
 * deadline. An absent key reads as 0, so hasDeadline is false both for absent keys and for keys
 * set to 0.
 */
package ru.zaltevio.mydss.sdk.ui;

import java.util.HashMap;

public final class DeadlineRegistry {
    public static HashMap<Long, CreationTimestamp> deadlines = new HashMap<>();

    public static HashMap<Long, CreationTimestamp> getDeadlines() {
        deadlines = deadlines != null ? deadlines : new HashMap<>();
        return deadlines;
    }

    public static void setDeadline(long deadlineKey, long deadlineValue) {
        getDeadlines().put(deadlineKey, new CreationTimestamp(deadlineValue));
    }
    public static long getDeadline(long deadlineKey) {
        CreationTimestamp deadline = getDeadlines().get(deadlineKey);
        return deadline == null ? 0 : deadline.lifetime;
    }
    public static boolean hasDeadline(long deadlineKey) {
        return getDeadline(deadlineKey) != 0;
    }
}
