/*
 * Carries one document's url, title and id between Android components as a Parcelable.
 * writeToParcel writes the three strings, and the CREATOR companion reads them back in the same
 * order to rebuild the object.
 */
package ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentToSignEntity(
    val url: String,
    val title: String,
    val id: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DocumentToSignEntity> {
        override fun createFromParcel(parcel: Parcel): DocumentToSignEntity {
            // A null string read from the parcel makes the non-null assertion throw.
            return DocumentToSignEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentToSignEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(title)
        out.writeString(id)
    }
}
