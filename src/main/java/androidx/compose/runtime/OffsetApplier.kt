/*
 * Wraps another Applier and shifts each index by offset only at its own top level, leaving deeper
 * levels unshifted; down and up keep depth in step with the wrapped applier to tell the two apart.
 */
package androidx.compose.runtime

class OffsetApplier<N>(val applier: Applier<N>, val offset: Int): Applier<N> {
    override val current: N
        get() = applier.current

    /**
     * Counts down calls not yet matched by up. At 0 indices are shifted, so with offset 3,
     * remove(0, 1) reaches the wrapped applier as remove(3, 1).
     */
    var depth = 0

    override fun move(from: Int, to: Int, count: Int) {
        applier.move(from + if (depth == 0) offset else 0, to + if (depth == 0) offset else 0, count)
    }

    override fun remove(index: Int, count: Int) {
        applier.remove(if (depth == 0) index + offset else index, count)
    }

    override fun clear() {
        androidx.compose.runtime.c("Clear is not valid on OffsetApplier")
    }

    override fun c(index: Int, instance: N) {
        applier.c(if (depth == 0) index + offset else index, instance)
    }

    override fun down(node: N) {
        depth++
        applier.down(node)
    }

    override fun up() {
        if (depth <= 0) {
            androidx.compose.runtime.c("OffsetApplier up called with no corresponding down")
        }
        depth--
        applier.up()
    }

    override fun f(index: Int, instance: N) {
        applier.f(if (depth == 0) index + offset else index, instance)
    }
}
