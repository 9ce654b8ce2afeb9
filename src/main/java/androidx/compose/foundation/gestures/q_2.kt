/*
 * Holds unrelated static helpers in the companion object. The first group does multi-pointer
 * gesture math over the changes in one pointer event. The second group covers React Native error
 * maps, Giphy rendition and URL lookup, a layout modifier, padding an animator set, rounding,
 * comparing paging load states and summing ints. Within the gesture math, a feeds e, b feeds c, d
 * and e, and c feeds f, all using the same filter on which changes count. The companion helpers
 * keep no state between calls. Each result comes only from the arguments passed in.
 */
package androidx.compose.foundation.gestures

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.net.Uri
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.InspectableValueKt
import androidx.paging.LoadType
import androidx.paging.x0_2
import b0.c_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.drawables.ImageFormat
import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.measurement.internal.h0_2
import com.google.android.gms.measurement.internal.j0_2
import java.util.ArrayList
import kotlin.NoWhenBranchMatchedException

open class q_2 : h0_2 {

    override fun o(): Any {
        j0_2.a
        return s9_2.x.o().I().toInt()
    }

    open fun g(first: Float, second: Float, block: kd.n) {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        val w = q_2()

        @JvmStatic
        fun a(offset: Long): Float =
            if (c_2.e(offset) == 0f && c_2.f(offset) == 0f) {
                0f
            } else {
                -Math.atan2(c_2.e(offset).toDouble(), c_2.f(offset).toDouble()).toFloat() * 180f / Math.PI.toFloat()
            }

        @JvmStatic
        fun b(event: androidx.compose.ui.input.pointer.n, useCurrent: Boolean): Long {
            var sum = c_2.c
            val iter = event.a.iterator()
            var count = 0
            while (iter.hasNext()) {
                val change = iter.next()
                // Only changes with both d and g true take part. c, e and d all apply this same
                // filter, so they agree on which pointers count.
                if (change.d && change.g) {
                    sum = c_2.h(
                        sum,
                        if (useCurrent) change.c else change.f
                    )
                    count++
                }
            }
            // With no qualifying change the result is c_2.e, the value that c and d test for so
            // they can return early.
            return if (count == 0) c_2.e else c_2.b(sum, count)
        }

        @JvmStatic
        fun c(event: androidx.compose.ui.input.pointer.n, useCurrent: Boolean): Float {
            var total = 0f
            val centroid = b(event, useCurrent)
            // Returns 0 when c_2.c matches the result of b against c_2.e. That value is what b
            // yields when no change qualifies.
            if (c_2.c(centroid, c_2.e)) {
                return 0f
            }
            val collection = event.a
            val it = collection.iterator()
            var count = 0
            while (it.hasNext()) {
                val next = it.next()
                if (next.d && next.g) {
                    val position = if (useCurrent) next.c else next.f
                    // Each qualifying change adds c_2.d of its position, chosen by useCurrent,
                    // taken relative to the result of b. The total is then divided by the number
                    // of such changes.
                    total += c_2.d(c_2.g(position, centroid))
                    count++
                }
            }
            return total / count
        }

        @JvmStatic
        fun d(event: androidx.compose.ui.input.pointer.n): Long {
            val centroid = b(event, true)
            // If the useCurrent result of b equals c_2.e, the answer is c_2.c. Otherwise it is
            // c_2.g of the current and previous results of b.
            if (c_2.c(centroid, c_2.e)) {
                return c_2.c
            }
            return c_2.g(centroid, b(event, false))
        }

        @JvmStatic
        fun e(event: androidx.compose.ui.input.pointer.n): Float {
            var pressedCount = 0
            for (next in event.a) {
                if (next.g && next.d) {
                    pressedCount++
                }
            }
            // Needs at least two qualifying pointers. With one or none it returns 0 before any
            // angle math.
            if (pressedCount < 2) {
                return 0f
            }
            val centroid = b(event, true)
            val centroid2 = b(event, false)
            val iter = event.a.iterator()
            var totalWeight = 0f
            var weightSum = 0f
            while (iter.hasNext()) {
                val change = iter.next()
                if (change.d && change.g) {
                    val offsetNew = c_2.g(change.f, centroid2)
                    val offsetCurrent = c_2.g(change.c, centroid)
                    val offAngle = a(offsetNew)
                    var offsetAngle = a(offsetCurrent) - offAngle
                    // Each pointer's angle change is weighted by half of c_2.d applied to c_2.h of
                    // its current and previous offsets.
                    val weight = c_2.d(c_2.h(offsetCurrent, offsetNew)) / 2f
                    // Keep the angle difference within -180..180 degrees
                    if (offsetAngle > 180f) {
                        // Example: an angle of 170 now minus -170 before gives 340, which wraps to
                        // -20.
                        offsetAngle -= 180f * 2f
                    } else if (offsetAngle < -180f) {
                        offsetAngle += 180f * 2f
                    }
                    totalWeight += offsetAngle * weight
                    weightSum += weight
                }
            }
            // If every weight is zero, dividing would give NaN, so 0 is returned instead.
            if (weightSum == 0f) {
                return 0f
            }
            return totalWeight / weightSum
        }

        @JvmStatic
        fun f(event: androidx.compose.ui.input.pointer.n): Float {
            val meanDistNow = c(event, true)
            val meanDistPrev = c(event, false)
            // Example: mean distances of 30 now and 15 before give 2. A zero on either side yields
            // 1, so there is never a division by zero.
            return if (meanDistNow == 0f || meanDistPrev == 0f) {
                1f
            } else meanDistNow / meanDistPrev
        }

        @JvmStatic
        fun h(): WritableMap {
            // Shorthand for i with a fixed message.
            return i("Database Error")
        }

        @JvmStatic
        fun i(message: String): WritableMap {
            // Returns a new React Native map holding one string entry under the key message.
            val createMap = Arguments.createMap()
            createMap.putString("message", message)
            return createMap
        }

        @JvmStatic
        fun j(media: Media, imageType: RenditionType): Image? {
            val images = media.images
            // Each listed rendition returns the field of the same name on media.images, which may
            // be null. Any other value throws NoWhenBranchMatchedException.
            return when (imageType) {
                RenditionType.originalStill -> images.originalStill
                RenditionType.downsizedSmall -> images.downsizedSmall
                RenditionType.downsized -> images.downsized
                RenditionType.downsizedMedium -> images.downsizedMedium
                RenditionType.downsizedLarge -> images.downsizedLarge
                RenditionType.downsizedStill -> images.downsizedStill
                RenditionType.fixedWidth -> images.fixedWidth
                RenditionType.fixedWidthSmall -> images.fixedWidthSmall
                RenditionType.fixedWidthDownsampled -> images.fixedWidthDownsampled
                RenditionType.fixedWidthStill -> images.fixedWidthStill
                RenditionType.looping -> images.looping
                RenditionType.fixedHeight -> images.fixedHeight
                RenditionType.original -> images.original
                RenditionType.preview -> images.preview
                RenditionType.fixedHeightStill -> images.fixedHeightStill
                RenditionType.fixedHeightDownsampled -> images.fixedHeightDownsampled
                RenditionType.fixedHeightSmallStill -> images.fixedHeightSmallStill
                RenditionType.fixedHeightSmall -> images.fixedHeightSmall
                RenditionType.fixedWidthSmallStill -> images.fixedWidthSmallStill
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun k(modifier: d_2, measure: Function3<*, *, *, *>): d_2 {
            // Chains a layout element, built from InspectableValueKt.a and the measure lambda,
            // after the given modifier.
            return modifier.then(androidx.compose.ui.layout.r_2(InspectableValueKt.a, measure))
        }

        @JvmStatic
        fun l(animatorSet: AnimatorSet, arrayList: ArrayList<Animator?>) {
            var totalDuration = 0L
            for (next in arrayList) {
                // Finds the latest end time among the children. For example, delay 100 plus
                // duration 200 and delay 0 plus duration 250 give 300. A null entry throws at
                // next!!.
                totalDuration = Math.max(totalDuration, next!!.startDelay + next.duration)
            }
            // A no-op animator that spans the longest child keeps the set's length
            val ofInt = ValueAnimator.ofInt(0, 0)
            ofInt.duration = totalDuration
            // The animator is inserted at index 0 of the caller's own list, so that list is
            // changed. The list is then cast and played together.
            arrayList.add(0, ofInt)
            animatorSet.playTogether(arrayList as List<Animator>)
        }

        @JvmStatic
        fun m(value: Float): Int {
            // Rounds half away from zero: 2.5 becomes 3 and -2.5 becomes -3, because toInt
            // truncates toward zero after the shift.
            return (value + (if (value < 0.0f) -0.5f else 0.5f)).toInt()
        }

        @JvmStatic
        fun n(loadState: x0_2, loadState2: x0_2?, loadType: LoadType): Boolean {
            // True when loadState2 is null, or when loadState2 is b_2 and loadState is a_2. Unless
            // loadState is b_2 and loadState2 is a_2, it is also true when c or d differ or when
            // loadState2.a(loadType) exceeds loadState.a(loadType).
            return if (loadState2 == null || loadState2 is x0_2.b_2 && (loadState is x0_2.a_2) || (!(loadState is x0_2.b_2) || !(loadState2 is x0_2.a_2)) && (loadState.c != loadState2.c || loadState.d != loadState2.d || loadState2.a(loadType) > loadState.a(loadType))) {
                true
            } else false
        }

        @JvmStatic
        fun p(nums: IntArray): Int {
            // An empty array gives 0. Totals past Int.MAX_VALUE wrap around without any error.
            var total = 0
            for (num in nums) {
                total += num
            }
            return total
        }

        @JvmStatic
        fun q(image: Image, imageFormat: ImageFormat): Uri? {
            // Each format reads its own URL field. A null or empty URL gives null without parsing,
            // and an unlisted format throws.
            return when (imageFormat) {
                ImageFormat.WEBP -> {
                    if (!image.webPUrl.isNullOrEmpty()) {
                        Uri.parse(image.webPUrl)
                    } else {
                        null
                    }
                }
                ImageFormat.MP4 -> {
                    if (!image.mp4Url.isNullOrEmpty()) {
                        Uri.parse(image.mp4Url)
                    } else {
                        null
                    }
                }
                ImageFormat.GIF -> {
                    if (!image.gifUrl.isNullOrEmpty()) {
                        Uri.parse(image.gifUrl)
                    } else {
                        null
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
