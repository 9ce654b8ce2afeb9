/*
 * Four float insets, zero by default, that can travel in a Bundle or Intent as a Parcelable.
 */
package ru.zalvitia.smartstaff.core.utils

import android.os.Parcel
import android.os.Parcelable

data class Paddings(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Values are written in left, top, right, bottom order, and createFromParcel must read them
     * back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(left)
        parcel.writeFloat(top)
        parcel.writeFloat(right)
        parcel.writeFloat(bottom)
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Paddings> {
        override fun createFromParcel(parcel: Parcel): Paddings = Paddings(
            left = parcel.readFloat(),
            top = parcel.readFloat(),
            right = parcel.readFloat(),
            bottom = parcel.readFloat()
        )

        override fun newArray(size: Int): Array<Paddings?> = arrayOfNulls(size)
    }
}
