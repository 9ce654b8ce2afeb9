/*
 * Models one colleague row in a list, built from a StaffDbModel. Its header id and name are chosen
 * by search type, so rows can be grouped under section headers. It implements the list diffing
 * contract: items match by id, and contents match by full data-class equality. Parcelable is
 * written by hand, so writeToParcel and CREATOR.createFromParcel must handle the same fields in
 * the same order and with the same types.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.messaging.MessagingAnalytics
import core.app.base.data.db.entity.StaffDbModel
import core.app.base.ui.list.ListItem
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class StaffItem(
    override val id: String,
    val name: String,
    var position: String,
    val isVaccinated: Boolean,
    val headerId: String?,
    val headerName: String?,
    val imageUrl: String,
    var productStaffCount: Int = 0,
    var defaultAvatarResId: Int,
    var isFavorite: Boolean,
    var cellPhone: String,
    var workPhoneMain: String,
    var workPhoneExt: String,
    var email: String,
    var isHidden: Boolean = false
) : IStaffItem, Parcelable {


    /**
     * Returns the cell phone when it is non-empty and otherwise the main work number. For example,
     * cellPhone "" and workPhoneMain "123" give "123". The extension is never included.
     */
    val phone
        get() = if (cellPhone.isNotEmpty()) cellPhone else workPhoneMain


    override fun areItemsTheSame(item: ListItem): Boolean = item is StaffItem && id == item.id

    /**
     * Uses data-class equals, which compares every constructor property. A change to any var, such
     * as isFavorite or isHidden, therefore counts as a content change, while the derived phone is
     * not compared on its own.
     */
    override fun areContentsTheSame(item: ListItem): Boolean = item == this


    override fun deepCopy(): IStaffItem {
        // copy() keeps the same field values, but the copy's vars can be reassigned without
        // affecting this instance.
        return this.copy()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(position)
        // Booleans are stored as ints 1 or 0 and restored by checking that the value is not 0.
        parcel.writeInt(if (isVaccinated) 1 else 0)
        // headerId and headerName are the only nullable strings, and writeString accepts null for
        // them.
        parcel.writeString(headerId)
        parcel.writeString(headerName)
        parcel.writeString(imageUrl)
        parcel.writeInt(productStaffCount)
        parcel.writeInt(defaultAvatarResId)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeString(cellPhone)
        parcel.writeString(workPhoneMain)
        parcel.writeString(workPhoneExt)
        parcel.writeString(email)
        parcel.writeInt(if (isHidden) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        // The header groups staff by product, company or division depending on the search type
        fun from(staffDbModel: StaffDbModel, searchType: SearchType): StaffItem {
            // For search types other than PRODUCT, COMPANY and DIVISION, headerId is null and
            // headerName is "". productStaffCount and isHidden keep their defaults of 0 and false.
            // The default avatar resource is derived from the full name.
            return StaffItem(
                id = staffDbModel.id,
                name = staffDbModel.name,
                position = staffDbModel.position,
                isVaccinated = staffDbModel.isVaccinated,
                headerId = when (searchType) {
                    SearchType.PRODUCT -> staffDbModel.productID
                    SearchType.COMPANY -> staffDbModel.companyId
                    SearchType.DIVISION -> staffDbModel.divisionId
                    else -> null
                },
                headerName = when (searchType) {
                    // ifEmpty swaps in the localized "without product" label only when productName
                    // is an empty string. The company and division branches below follow the same
                    // pattern.
                    SearchType.PRODUCT -> staffDbModel.productName.ifEmpty {
                        MessagingAnalytics.D().getString(
                            R.string.colleagues_without_product
                        )
                    }
                    SearchType.COMPANY -> staffDbModel.companyName.ifEmpty {
                        MessagingAnalytics.D().getString(
                            R.string.colleagues_without_company
                        )
                    }
                    SearchType.DIVISION -> staffDbModel.divisionName.ifEmpty {
                        MessagingAnalytics.D().getString(
                            R.string.colleagues_without_organization
                        )
                    }
                    else -> ""
                },
                imageUrl = staffDbModel.imageUrl,
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                    staffDbModel.name
                ),
                isFavorite = staffDbModel.isFavorite,
                cellPhone = staffDbModel.cellPhone,
                workPhoneMain = staffDbModel.workPhoneMain,
                workPhoneExt = staffDbModel.workPhoneExt,
                email = staffDbModel.mail
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<StaffItem> {
            override fun createFromParcel(parcel: Parcel): StaffItem {
                // Reads values positionally in exactly the order writeToParcel wrote them. The !!
                // calls throw NullPointerException if any string other than headerId or headerName
                // comes back null.
                return StaffItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // requires.
            override fun newArray(size: Int): Array<StaffItem?> {
                return arrayOfNulls(size)
            }
        }
    }


}
