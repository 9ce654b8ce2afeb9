/*
 * Company model that is both JSON-serializable and Parcelable, so it can be passed between Android
 * components. Writing and reading the parcel depend on the same field order.
 */
package ru.zalvitia.smartstaff.data.api.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CompanyNetworkModel(
    val iconURL: String? = null,
    val staffNumber: Int = 0,
    val fullName: String = "",
    val name: String = "",
    val id: String,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order must match the positional reads in createFromParcel; iconURL may be written
     * as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(iconURL)
        writeInt(staffNumber)
        writeString(fullName)
        writeString(name)
        writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyNetworkModel> =
            object : Parcelable.Creator<CompanyNetworkModel> {
                // Arguments follow constructor order; the three !! reads throw if a null string
                // was parceled for fullName, name or id.
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    CompanyNetworkModel(
                            readString(),
                            readInt(),
                            readString()!!,
                            readString()!!,
                            readString()!!)
                }

                override fun newArray(size: Int) = Array<CompanyNetworkModel?>(size) { null }
            }
    }
}
