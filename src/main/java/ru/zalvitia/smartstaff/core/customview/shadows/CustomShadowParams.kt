/*
 * Carries a named list of shadow layers and flattens it into a Parcel as the name, the layer
 * count, then each layer in order, and the creator reads them back in that same order to rebuild
 * it.
 */
package ru.zalvitia.smartstaff.core.customview.shadows

import android.os.Parcel
import android.os.Parcelable

data class CustomShadowParams(
    val name: String,
    val layers: List<Shadow>,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(layers.size)
        layers.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = CustomShadowParamsCreator()
    }

    class CustomShadowParamsCreator : Parcelable.Creator<CustomShadowParams> {
        override fun createFromParcel(parcel: Parcel): CustomShadowParams {
            val name = parcel.readString()
            val size = parcel.readInt()
            val layers = mutableListOf<Shadow>()
            repeat(size) {
                layers.add(Shadow.CREATOR.createFromParcel(parcel))
            }
            // A null name read from the parcel makes the not-null assertion throw, and a count of
            // zero gives an empty layer list.
            return CustomShadowParams(name!!, layers)
        }

        override fun newArray(size: Int): Array<CustomShadowParams?> {
            return arrayOfNulls(size)
        }
    }

}
