package viewmodel

/**
 * Mutable [CreationExtras] implementation.
 *
 * The no-argument constructor starts from [CreationExtras.Empty]; the other one copies
 * the values of the given extras.
 */
public class MutableCreationExtras : CreationExtras {
    public constructor() : this(CreationExtras.Empty)
    public constructor(
        initialExtras: CreationExtras
    ) : super() {
        // Copies the entries once, so later changes to initialExtras are not seen here.
        storage.putAll(initialExtras.storage)
    }

    override operator fun <T> get(key: Key<T>): T? {
        // This unchecked cast relies on set tying each value's type to its key's type.
        @Suppress("UNCHECKED_CAST")
        return storage[key] as T?
    }

    public operator fun <T> set(key: Key<T>, t: T) {
        // Replaces any earlier value stored under the same key.
        storage[key] = t
    }
}
