package androidx.compose.runtime

import com.google.android.gms.internal.measurement.y9_2
import com.google.android.gms.internal.measurement.z9_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2

class n1_2 : h0_2 {
    override fun o(): Any {
        val values = j0_2.a
        return (y9_2.x.w.o() as z9_2).p()
    }

    companion object {
        @JvmField
        val w = n1_2()

        // True when the two sets share at least one element; iterates the smaller one.
        @JvmStatic
        fun <T> a(first: Set<T>, second: Set<T>) =
            if (first.size < second.size)
                /**
                 * Equal sizes take the else branch. An empty set on either side gives false, and
                 * sizes 3 and 1000 need at most 3 lookups.
                 */
                first.any { it in second }
            else
                second.any { it in first }
    }
}
