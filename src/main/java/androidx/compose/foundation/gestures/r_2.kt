package androidx.compose.foundation.gestures

import b0.c_2

interface r_2 {

    fun b()

    companion object {
        @JvmStatic
        fun a(scope: r_2, first: Float, offset: Long, second: Float, mask: Int) {
            // Bit 2 of the mask marks the offset argument as left at its default
            if ((mask and 2) != 0) {
                c_2.b
            }
            // Only b() is called; first, offset and second are never passed on.
            scope.b()
        }
    }
}
