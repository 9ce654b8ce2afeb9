package viewmodel

/**
 * A typed map that stores elements by [CreationExtras.Key]s and is handed to
 * view model factories when a view model is created.
 */
public abstract class CreationExtras internal constructor() {
    /**
     * Keys are used to identify elements stored in [CreationExtras].
     */
    public interface Key<T>

    /**
     * An empty [CreationExtras]
     */
    public object Empty : CreationExtras() {
        /**
         * Ignores its storage and answers null for every key.
         */
        override fun <T> get(key: Key<T>): T? = null
    }

    /**
     * A key mapped to null reads the same as a missing key. MutableCreationExtras copies this map
     * when it is built.
     */
    public val storage = mutableMapOf<Key<*>, Any?>()

    /**
     * Returns an element stored in this [CreationExtras] by a given key,
     * `null` if there is no such element.
     *
     * @param key the key of the element to return
     */
    public abstract operator fun <T> get(key: Key<T>): T?
}
