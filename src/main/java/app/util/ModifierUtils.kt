/*
 * Groups unrelated helpers: Compose modifier extensions that chain an overscroll effect or a
 * semantics element, a step function that cycles through 0 to 2 gated by flag bits, a null check
 * on three fields of n, and two interface implementations. extractValue casts its source to
 * ValueHolder and returns its x. o reads j0_2.a first and then delegates to mb_2.
 */
package app.util

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.semantics.l_2
import androidx.compose.ui.text.n
import app.container.ValueContainer
import app.extraction.ValueExtractor
import com.google.android.gms.internal.measurement.mb_2
import com.google.android.gms.internal.measurement.nb_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2

class ModifierUtils : ValueExtractor, h0_2 {

    companion object {
        @JvmField
        val INSTANCE = ModifierUtils()
        @JvmField
        val SECOND_INSTANCE = ModifierUtils()
        @JvmStatic
        fun Modifier.applyOverscroll(overscrollEffect: OverscrollEffect): Modifier {
            return then(overscrollEffect.effectModifier)
        }

        /**
         * Returns the first of the next two values after [current] (counting modulo 3) that [flags] enables:
         * 0 is always enabled, 1 needs bit 1 and 2 needs bit 2. Returns [current] when neither is enabled.
         */
        @JvmStatic
        fun nextValidStep(current: Int, flags: Int): Int {
            // For example, current 2 with flags 2 wraps to 0, which is returned at once. Current 0
            // with flags 2 skips 1 because bit 1 is clear, then returns 2. Current 0 with flags 0
            // rejects both 1 and 2 and returns 0 unchanged.
            var r = current
            repeat(2) {
                r = (r + 1) % 3
                when (r) {
                    0 -> return r
                    1 -> {
                        if ((flags and 1) != 0) return r
                    }
                    2 -> {
                        if ((flags and 2) != 0) return r
                    }
                }
            }
            return current
        }

        @JvmStatic
        fun n.hasAnnotations(): Boolean {
            return f != null || d != null || c != null
        }

        @JvmStatic
        fun Modifier.semanticsWithProperties(
            isMergingSemanticsOfDescendants: Boolean,
            properties: (Any?) -> Unit
        ): Modifier {
            return then(l_2(isMergingSemanticsOfDescendants, properties, NoInspectorInfo))
        }

    }

    override fun extractValue(source: ValueContainer): Any? {
        // Throws ClassCastException when source is not a ValueHolder.
        return (source as ValueHolder<*>).x
    }

    override fun o(): Any? {
        // Reading the field makes sure j0_2 is initialised first
        j0_2.a
        return (mb_2.x.w.o() as nb_2).o()
    }
}
