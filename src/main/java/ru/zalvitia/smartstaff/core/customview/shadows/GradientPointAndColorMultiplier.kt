/*
 * Pairs a gradient stop position with an alpha multiplier and parcels them as two floats, position
 * first. The creator reads them back in that order, relying on Kotlin evaluating constructor
 * arguments left to right, so changing the order on only one side would swap the two values.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.os.Parcel
import android.os.Parcelable

data class GradientPointAndColorMultiplier(
    val point: Float,
    val colorMultiplier: Float,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(point)
        out.writeFloat(colorMultiplier)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = GradientPointAndColorMultiplierCreator()
    }

    class GradientPointAndColorMultiplierCreator : Parcelable.Creator<GradientPointAndColorMultiplier> {
        override fun createFromParcel(parcel: Parcel): GradientPointAndColorMultiplier {
            return GradientPointAndColorMultiplier(parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<GradientPointAndColorMultiplier?> {
            return arrayOfNulls(size)
        }
    }

}
