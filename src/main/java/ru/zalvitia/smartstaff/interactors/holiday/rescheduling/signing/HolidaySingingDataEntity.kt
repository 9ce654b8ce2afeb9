/*
 * Carries a holiday id, a document id and three display texts as a Parcelable so they can travel
 * through an Android Parcel. writeToParcel writes the five strings in a fixed order, and CREATOR
 * reads them back in that same order, so the two lists must stay aligned when fields change.
 */
package ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing

import android.os.Parcel
import android.os.Parcelable

data class HolidaySingingDataEntity(
    val holidayId: String,
    val documentId: String,
    val title: String,
    val subtitle: String,
    val textButton: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HolidaySingingDataEntity> {
            // Each `!!` throws if a string read back is null, which cannot happen for a parcel
            // written by writeToParcel because every field is non-null.
            override fun createFromParcel(parcel: Parcel): HolidaySingingDataEntity = with(parcel) {
                HolidaySingingDataEntity(
                    holidayId = readString()!!,
                    documentId = readString()!!,
                    title = readString()!!,
                    subtitle = readString()!!,
                    textButton = readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<HolidaySingingDataEntity>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Keep this order identical to the reads in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(holidayId)
        writeString(documentId)
        writeString(title)
        writeString(subtitle)
        writeString(textButton)
    }
}
