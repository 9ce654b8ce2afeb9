/*
 * Describes one shadow layer: its offset, blur radius, scale, a color with an alpha fraction, and
 * the gradient stops that shape its falloff. It parcels its scalar fields in declaration order and
 * then appends the gradient's own parcel data. The creator reads them back in exactly that
 * sequence.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

data class Shadow(
    val dX: Float,
    val dY: Float,
    val radius: Float,
    val scaleShadowX: Float,
    val scaleShadowY: Float,
    val color: Int,
    val colorAlpha: Float,
    val linearGradientParams: GradientParams,
) : Parcelable {

    /**
     * Replaces the color's own alpha with colorAlpha scaled to 0..255, so 0.5 gives 128 after
     * 127.5 is rounded. It is computed once per instance, on first use.
     */
    val colorWithAlpha by lazy { ColorUtils.setAlphaComponent(color, (255 * colorAlpha).roundToInt()) }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(dX)
        out.writeFloat(dY)
        out.writeFloat(radius)
        out.writeFloat(scaleShadowX)
        out.writeFloat(scaleShadowY)
        out.writeInt(color)
        out.writeFloat(colorAlpha)
        linearGradientParams.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Zero radius, unit scale and a zero color, used as the painter's starting layer.
         */
        val DEFAULT = Shadow(
            0f,
            0f,
            0f,
            1f,
            1f,
            0,
            0f,
            GradientParams.GradientParamsFactory.createDefault()
        )

        @JvmField
        val CREATOR = ShadowCreator()
    }

    class ShadowCreator : Parcelable.Creator<Shadow> {
        override fun createFromParcel(parcel: Parcel): Shadow {
            return Shadow(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat(),
                GradientParams.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<Shadow?> {
            return arrayOfNulls(size)
        }
    }
}
