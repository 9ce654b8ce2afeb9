package util

object MathUtils {

    /**
     * Linear interpolation from start towards end by fraction, shifted by offset: with offset equal
     * to start, fraction 0 gives start and fraction 1 gives end.
     */
    fun lerp(end: Float, start: Float, fraction: Float, offset: Float): Float =
        (end - start) * fraction + offset
}
