/*
 * Holds a portal's url, name and image url, with a derived host, and implements Parcelable by
 * hand. writeToParcel and createFromParcel must handle the three strings in the same order.
 */
package ru.zalvitia.smartstaff.interactors.portals.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PortalEntity(
    val url: String,
    val name: String,
    val imageUrl: String
) : Parcelable {

    /**
     * Builds an entity from a url alone, leaving name and image url as empty strings.
     */
    constructor(url: String) : this(url, "", "")

    // Host part of the url: text after the scheme up to the first slash
    val host
        get() = url.substringAfter("://").substringBefore("/")

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(name)
        out.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<PortalEntity> {

        /**
         * Reads in the order writeToParcel wrote. Each !! throws if a string reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): PortalEntity =
            PortalEntity(
                url = parcel.readString()!!,
                name = parcel.readString()!!,
                imageUrl = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<PortalEntity?> =
            arrayOfNulls(size)
    }
}
