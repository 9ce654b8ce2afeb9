/*
 * Holds one push-notification category as a title and a category string, with value equality over
 * both fields, and lets it travel through an Android Parcel.
 */
package ru.zalvitia.smartstaff.interactors.settings.push.model

import android.os.Parcel
import android.os.Parcelable

class PushNotificationCategoryEntity(
    val title: String,
    val category: String
) : Parcelable {
    /**
     * The write order of title then category must match the read order in createFromParcel, or the
     * two fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {

        if (this === o) return true
        if (o !is PushNotificationCategoryEntity) return false

        if (title != o.title) return false
        if (category != o.category) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal entities always share a hash code.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + category.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushNotificationCategoryEntity(title=$title, category=$category)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationCategoryEntity> =
            object : Parcelable.Creator<PushNotificationCategoryEntity> {
                override fun createFromParcel(`in`: Parcel): PushNotificationCategoryEntity {
                    // The !! throws if a null string is read, but writeToParcel only writes the
                    // two non-null fields.
                    return PushNotificationCategoryEntity(`in`.readString()!!, `in`.readString()!!)
                }

                override fun newArray(size: Int): Array<PushNotificationCategoryEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
