package collections

/**
 * Holds its elements in a backing object array; [EMPTY] holds none.
 */
public class ObjectArray<E>(public val buffer: Array<Any?>) {
    public companion object {
        /**
         * Shared instance backed by a zero-length array, so it holds no elements.
         */
        public val EMPTY: ObjectArray<Nothing?> = ObjectArray(emptyArray())
    }
}
