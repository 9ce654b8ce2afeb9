/*
 * Stateless helpers grouped in a companion object: Modifier shortcuts, float rounding and integer
 * clamping, a text-layout builder, a fixed-pattern date formatter and a byte-header parser. No
 * helper touches shared fields, so the call order does not matter.
 */
package androidx.compose.runtime

import android.text.BoringLayout
import android.text.Layout
import android.text.TextUtils
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.google.android.gms.internal.measurement.y9_2
import com.google.android.gms.internal.measurement.z9_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import parsing.MessageArray

class o1_2 : h0_2 {
    override fun o(): Any {
        val values = j0_2.a
        return (y9_2.x.w.o() as z9_2).q()
    }

    companion object {
        @JvmField
        val w = o1_2()

        /**
         * a passes the given shape and b below passes null. Both pass true and zero for the five
         * floats, and differ only in the trailing integer constant.
         */
        @JvmStatic
        fun Modifier.a(shape: Shape): Modifier =
            androidx.compose.animation.core.a_2.h(this, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, shape, true, 59391)

        @JvmStatic
        fun Modifier.b(): Modifier =
            androidx.compose.animation.core.a_2.h(this, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, true, 61439)

        /**
         * Rounds away from zero, then negates. 2.7f becomes ceil 3 and returns -3. -2.7f becomes
         * floor -3 and returns 3. 2.0f returns -2.
         */
        @JvmStatic
        fun Float.c() = -(if (this >= 0f) ceil(this) else floor(this)).toInt()

        @JvmStatic
        fun d(
            text: CharSequence,
            paint: androidx.compose.ui.text.platform.b_2,
            width: Int,
            metrics: android.text.BoringLayout.Metrics,
            alignment: Layout.Alignment,
            includePadding: Boolean,
            fallbackLineSpacing: Boolean,
            ellipsize: TextUtils.TruncateAt?,
            ellipsizedWidth: Int
        ): android.text.BoringLayout {
            // require throws IllegalArgumentException for a negative width before any layout call.
            require(width >= 0)
            require(ellipsizedWidth >= 0)
            // Only the branch taken when a_2.b() is true forwards fallbackLineSpacing. Both
            // branches pass a spacing multiplier of 1f and an extra spacing of 0f.
            return if (androidx.core.os.a_2.b()) {
                androidx.compose.ui.text.android.b_2.a(
                    text,
                    paint,
                    width,
                    alignment,
                    1f,
                    0f,
                    metrics,
                    includePadding,
                    fallbackLineSpacing,
                    ellipsize,
                    ellipsizedWidth
                )
            } else {
                androidx.compose.ui.text.android.c_2.a(
                    text,
                    paint,
                    width,
                    alignment,
                    1f,
                    0f,
                    metrics,
                    includePadding,
                    ellipsize,
                    ellipsizedWidth
                )
            }
        }

        /**
         * Builds the pattern as date part, a space, then time part, always in Locale.US. For
         * example, MEDIUM with SHORT gives "MMM d, yyyy h:mm a". Any other style value throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun e(
            dateStyle: Int,
            timeStyle: Int
        ) = SimpleDateFormat(
                buildString {
                    append(
                        when (dateStyle) {
                            DateFormat.FULL -> "EEEE, MMMM d, yyyy"
                            DateFormat.LONG -> "MMMM d, yyyy"
                            DateFormat.MEDIUM -> "MMM d, yyyy"
                            DateFormat.SHORT -> "M/d/yy"
                            else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
                        }
                    ).append(" ")
                    append(
                        when (timeStyle) {
                            DateFormat.SHORT -> "h:mm a"
                            // LONG and FULL share the one time pattern that adds the zone.
                            DateFormat.LONG, DateFormat.FULL-> "h:mm:ss a z"
                            DateFormat.MEDIUM -> "h:mm:ss a"
                            else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
                        }
                    )
                },
                Locale.US
            )

        @JvmStatic
        fun f(array: MessageArray, offset: Int, pid: Int): Long {
            // Returns the 33-bit value packed into the five bytes after the flag byte,
            // or -9223372036854775807L when a header check fails.
            array.setPosition(offset)

            // If fewer than five bytes remain after offset, the sentinel is returned without
            // reading further.
            if (array.limit - array.position < 5) return -9223372036854775807L

            val continuityCount = array.int
            // The 0x800000 bit must be clear, bits 8 to 20 must equal pid, and the 0x20 bit must
            // be set.
            if ((continuityCount and 0x800000) != 0) return -9223372036854775807L
            if (((continuityCount and 0x1fff00) shr 8) != pid) return -9223372036854775807L
            if ((continuityCount and 0x20) == 0) return -9223372036854775807L

            if (array.ubyte < 7 || array.limit - array.position < 7) return -9223372036854775807L
            if ((array.ubyte and 0x10) != 0x10) return -9223372036854775807L

            val scratch = ByteArray(6)
            array.getBytes(0, 6, scratch)
            // Masking with 0xFF stops sign extension, so a byte of -1 becomes 255 rather than a
            // negative long.
            val first = scratch[0].toLong() and 0xFF
            val second = scratch[1].toLong() and 0xFF
            val third = scratch[2].toLong() and 0xFF
            val fourth = scratch[3].toLong() and 0xFF
            val fifth = scratch[4].toLong() and 0xFF

            // The five bytes give 8+8+8+8+1 bits, because the last byte adds only its top bit.
            // All-0xFF input yields 8589934591, the largest 33-bit value.
            return ((first shl 25) or
                (second shl 17) or
                (third shl 9) or
                (fourth shl 1) or
                (fifth shr 7))
        }

        @JvmStatic
        fun g(number: Int, min: Int): Int {
            // A min above the fixed upper bound 1073741823 would leave an empty range, so it is
            // rejected.
            if (!(min <= 1073741823)) {
                throw IllegalArgumentException(
                    com.google.android.gms.internal.vision.m_2.a(
                        "min (%s) must be less than or equal to max (%s)",
                        Integer.valueOf(min),
                        Integer.valueOf(1073741823)
                    )
                )
            }
            // Clamps number into the range from min to 1073741823. g(5, 10) returns 10, and
            // g(2_000_000_000, 0) returns 1073741823.
            return Math.min(Math.max(number, min), 1073741823)
        }
    }
}
