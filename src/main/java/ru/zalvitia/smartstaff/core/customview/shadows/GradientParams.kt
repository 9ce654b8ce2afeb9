/*
 * Holds gradient stops, each a position paired with an alpha multiplier, and derives one color per
 * stop from a single base color by scaling that color's alpha. Positions are fixed at
 * construction. Colors are recomputed on each computeColors call into one reused array. It parcels
 * as a stop count followed by each stop. The factory supplies a five-stop falloff from full alpha
 * down to zero.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

class GradientParams(
    colorsAndPoints: List<GradientPointAndColorMultiplier>,
) : Parcelable {

    val points: List<GradientPointAndColorMultiplier> = colorsAndPoints

    /**
     * Every computeColors call writes into this array, so an array returned earlier is overwritten
     * by the next call.
     */
    private val colors = IntArray(colorsAndPoints.size)

    val positions: FloatArray = colorsAndPoints
        .map { it.point }
        .toFloatArray()


    fun computeColors(color: Int): IntArray {
        if (points.size != colors.size) {
            throw IllegalArgumentException("Multiplier size and result color size must be equals")
        }
        for (i in points.indices) {
            // Keeps the base RGB and sets alpha to the multiplier times the base alpha, rounded:
            // base alpha 200 with multiplier 0.5 gives 100, and with 0.24 gives 48.
            colors[i] = ColorUtils.setAlphaComponent(
                color,
                (points[i].colorMultiplier * Color.alpha(color)).roundToInt(),
            )
        }
        return colors
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(points.size)
        points.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    object GradientParamsFactory {
        fun createDefault(): GradientParams {
            return GradientParams(
                listOf(
                    GradientPointAndColorMultiplier(0f, 1f),
                    GradientPointAndColorMultiplier(0.5f, 0.5f),
                    GradientPointAndColorMultiplier(0.66f, 0.24f),
                    GradientPointAndColorMultiplier(0.75f, 0.12f),
                    GradientPointAndColorMultiplier(1f, 0f),
                )
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR = GradientParamsCreator()
    }

    class GradientParamsCreator : Parcelable.Creator<GradientParams> {
        override fun createFromParcel(parcel: Parcel): GradientParams {
            val size = parcel.readInt()
            val points = mutableListOf<GradientPointAndColorMultiplier>()
            repeat(size) {
                points.add(GradientPointAndColorMultiplier.CREATOR.createFromParcel(parcel))
            }
            return GradientParams(points)
        }

        override fun newArray(size: Int): Array<GradientParams?> {
            return arrayOfNulls(size)
        }

    }
}
