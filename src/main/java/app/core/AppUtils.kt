/*
 * Groups static helpers: array copies that add or drop elements, a close that ignores IOException,
 * drawing of a laid-out text result with optional clipping, and a cached instant-app check. The
 * array helpers never change their input and always return a new array. The instant-app check
 * keeps its cache in two shared fields and is synchronized on the object, so concurrent callers
 * see one consistent result.
 */
package app.core

import android.content.Context
import androidx.compose.foundation.lazy.grid.u_2
import androidx.compose.ui.focus.n
import androidx.compose.ui.graphics.c1_2
import androidx.compose.ui.text.q_2
import com.google.android.exoplayer2.upstream.a_2
import com.google.android.gms.internal.measurement.p9_2
import com.google.android.gms.internal.measurement.q9_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2
import compat.SdkVersions
import geometry.Offsets
import java.io.IOException
import unit.ErrorLogger

object AppUtils : h0_2 {
    @JvmStatic
    fun insertPair(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size + 2)
        System.arraycopy(array, 0, result, 0, index)
        System.arraycopy(array, index, result, index + 2, array.size - index)
        result[index] = first
        result[index + 1] = second
        return result
    }

    // Removes the two elements at the position
    @JvmStatic
    fun removePair(index: Int, array: Array<Any?>): Array<Any?> {
        // Needs index + 2 <= array.size. Example: size 5, index = 1 gives size 3 holding old elements 0, 3
        // and 4. The input array is left unchanged.
        val result = arrayOfNulls<Any>(array.size - 2)
        System.arraycopy(array, 0, result, 0, index)
        System.arraycopy(array, index + 2, result, index, array.size - index - 2)
        return result
    }

    @JvmStatic
    fun removeAt(index: Int, array: Array<Any?>): Array<Any?> {
        // index must be in 0 until array.size, or arraycopy throws. A new array is returned and the input is not
        // modified.
        val result = arrayOfNulls<Any>(array.size - 1)
        System.arraycopy(array, 0, result, 0, index)
        System.arraycopy(array, index + 1, result, index, array.size - index - 1)
        return result
    }

    @JvmStatic
    fun closeQuietly(networkTask: a_2?) {
        // A null task does nothing, an IOException from close is swallowed, and any other
        // exception still propagates.
        try {
            networkTask?.close()
        } catch (e: IOException) { }
    }

    @JvmStatic
    fun drawTextLayout(canvas: c1_2, textLayoutResult: q_2) {
        // The width is the upper 32 bits of the packed value c, and the height comes from
        // ErrorLogger.height. For example, a width of 100 against an overflow.d of 120 turns
        // clipping on, and so does overflow.c being true.
        val overflow = textLayoutResult.b
        // Clip when the paragraphs exceed the layout size, unless overflow mode 3 is set
        val needsClipping = ((textLayoutResult.c shr 32).toInt().toFloat() < overflow.d ||
                overflow.c ||
                ErrorLogger.height(textLayoutResult.c).toFloat() < overflow.e) &&
                textLayoutResult.a.f != 3
        if (needsClipping) {
            val clipRect = u_2.h(
                Offsets.origin,
                n.c(
                    (textLayoutResult.c shr 32).toInt().toFloat(),
                    ErrorLogger.height(textLayoutResult.c).toFloat()
                )
            )
            // q() runs before r() applies the clip, and the finally block calls k() under the same
            // condition, so the two calls stay paired even when drawing throws.
            canvas.q()
            canvas.r(clipRect, 1)
        }
        try {
            val backgroundColor = textLayoutResult.a.b.a.a.e()
            val textData = textLayoutResult.a.b.a
            val textStyle = textData.a

            // Both branches pass textData.n and textData.m. A non-null result from e() selects b()
            // with the style value; otherwise c() draws with textLayoutResult.a.b.b().
            if (backgroundColor != null) {
                textLayoutResult.b.b(
                    canvas,
                    backgroundColor,
                    textStyle.a(),
                    textData.n,
                    textData.m
                )
            } else {
                textLayoutResult.b.c(canvas, textLayoutResult.a.b.b(), textData.n, textData.m)
            }
        } finally {
            if (needsClipping)
                canvas.k()
        }
    }

    @JvmField
    var appContext: Context? = null
    @JvmField
    var instantAppCache: Boolean? = null

    @JvmStatic
    @Synchronized
    fun isInstantApp(context: Context): Boolean {
        val applicationContext = context.applicationContext
        // Recomputes when either cache field is empty or the application context is a different
        // instance, compared by identity.
        if (appContext == null || instantAppCache == null || appContext !== applicationContext) {
            // Cleared first, so if the lookup throws, the cache stays empty and the next call
            // tries again.
            instantAppCache = null
            if (SdkVersions.isAtLeastO()) {
                instantAppCache = applicationContext.packageManager.isInstantApp
            } else {
                try {
                    context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    instantAppCache = true
                } catch (e: ClassNotFoundException) {
                    instantAppCache = false
                }
            }
            appContext = applicationContext
        }
        // Non-null here, because every path through the block above assigns it.
        return instantAppCache!!
    }

    override fun o(): Any? {
        j0_2.a
        return (p9_2.x.w.o() as q9_2).o()
    }

}

/**
 * Floors values greater than -16384 without calling Math.floor.
 */
fun Float.roundToInt(): Int = (this + 16384.0).toInt() - 16384
