/*
 * Marks a read-only list type and provides a view over a range of another immutable list. The view
 * copies no elements. It keeps the source and a start offset and shifts every index into the
 * source.
 */
package persistent

import checks.IndexChecks

interface ImmutableList<out E> : List<E> {

    private class ImmutableSubList<out E>(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        toIndex: Int
    ) : ImmutableList<E>, AbstractList<E>() {

        override val size: Int

        init {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
            size = toIndex - fromIndex
        }

        override fun get(index: Int): E {
            IndexChecks.checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        /**
         * Nested views point straight at the original source with the offsets added, so chains
         * never get deeper. Example: with offset 2, subList(1, 3) reads source indexes 3 and 4.
         */
        override fun subList(fromIndex: Int, toIndex: Int): List<E> {
            IndexChecks.checkRangeIndexes(fromIndex, toIndex, size)
            return ImmutableSubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
