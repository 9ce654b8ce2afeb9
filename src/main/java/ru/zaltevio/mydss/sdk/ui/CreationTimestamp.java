package ru.zaltevio.mydss.sdk.ui;

/**
 * Holds a lifetime together with the time the object was created.
 */
public final class CreationTimestamp {
    /**
     * Mutable, unlike lifetime. It starts as wall-clock milliseconds since the epoch at
     * construction.
     */
    public long timestamp;
    public final long lifetime;

    public CreationTimestamp(final long lifetime) {
        this.lifetime = lifetime;
        this.timestamp = System.currentTimeMillis();
    }
}
