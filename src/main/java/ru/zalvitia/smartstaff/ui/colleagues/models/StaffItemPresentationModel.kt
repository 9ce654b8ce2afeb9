/*
 * Builds the staff rows shown in colleague lists, either from database records or from group
 * items, and groups them under a header picked by the search type. Selection and
 * disabled-selection state sit in private constructor flags behind the IStaffItem properties, so
 * they take part in equality and copying. The DiffUtil callback matches rows by id and compares
 * their full contents. Parcel writing and reading rely on one fixed field order.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.StaffGroupItem
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

import app.localdb.StaffDbModel

data class StaffItemPresentationModel(
    override val id: String,
    val name: String,
    var position: String,
    val isVaccinated: Boolean,
    val headerId: String?,
    val headerName: String?,
    val imageUrl: String?,
    var productStaffCount: Int = 0,
    var defaultAvatarResId: Int,
    var isFavorite: Boolean,
    var cellPhone: String,
    var workPhoneMain: String,
    var workPhoneExt: String,
    var email: String,
    var isHidden: Boolean = false,
    var chatId: String = "",
    private var isChecked: Boolean,
    private var isDisableChecked: Boolean = false,
) : IStaffItem, Parcelable {
    companion object {

        /**
         * The header follows searchType, and an empty group name becomes a localized placeholder.
         * For example, DIVISION with an empty divisionName gives headerId = divisionId and
         * headerName = the colleagues_without_organization text. Other types give a null id and an
         * empty name. Rows always start unchecked.
         */
        fun from(staffDbModel: StaffDbModel, searchType: SearchType): StaffItemPresentationModel {
            return with(staffDbModel) {
                StaffItemPresentationModel(
                    id = id,
                    name = name,
                    position = position,
                    isVaccinated = isVaccinated,
                    headerId = when (searchType) {
                        SearchType.PRODUCT -> productID
                        SearchType.DIVISION -> divisionId
                        SearchType.COMPANY -> companyId
                        else -> null
                    },
                    headerName = when (searchType) {
                        // ifEmpty only swaps in the placeholder for an empty string, so a name
                        // made only of spaces is kept as it is.
                        SearchType.PRODUCT -> productName.ifEmpty {
                            BasicApp.context.resources
                                .getString(R.string.colleagues_without_product)
                        }
                        SearchType.DIVISION -> divisionName.ifEmpty {
                            BasicApp.context.resources
                                .getString(R.string.colleagues_without_organization)
                        }
                        SearchType.COMPANY -> companyName.ifEmpty {
                            BasicApp.context.resources
                                .getString(R.string.colleagues_without_company)
                        }
                        else -> ""
                    },
                    imageUrl = imageUrl,
                    defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                        this.name
                    ),
                    isFavorite = isFavorite,
                    cellPhone = cellPhone,
                    workPhoneMain = workPhoneMain,
                    workPhoneExt = workPhoneExt,
                    email = mail,
                    chatId = chatId,
                    isChecked = false,
                )
            }
        }

        /**
         * Group items carry no header, so both header fields are null and the row starts
         * unchecked.
         */
        fun from(staffGroupItem: StaffGroupItem): StaffItemPresentationModel {
            return with(staffGroupItem) {
                StaffItemPresentationModel(
                    id = id,
                    name = name,
                    position = position,
                    isVaccinated = isVaccinated,
                    headerId = null,
                    headerName = null,
                    imageUrl = imageUrl,
                    defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                        name
                    ),
                    isFavorite = isFavorite,
                    cellPhone = cellPhone,
                    workPhoneMain = workPhoneMain,
                    workPhoneExt = workPhoneExt,
                    email = email,
                    chatId = chatId,
                    isChecked = false,
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StaffItemPresentationModel> = Creator()
    }

    /**
     * Because isChecked is a constructor property, changing isSelected changes equals() and is
     * carried over by copy().
     */
    override var isSelected: Boolean
        get() = isChecked
        set(value) {
            isChecked = value
        }

    override var isDisableSelected: Boolean
        get() = isDisableChecked
        set(value) {
            isDisableChecked = value
        }

    /**
     * Every field is a String, Int or Boolean, so copy() gives an instance whose selection flags
     * can change without touching the original.
     */
    override fun deepCopy(): IStaffItem {
        return this.copy()
    }

    object DiffUtilCallback : DiffUtil.ItemCallback<StaffItemPresentationModel>() {
        override fun areContentsTheSame(
            oldItem: StaffItemPresentationModel,
            newItem: StaffItemPresentationModel,
        ): Boolean {
            // Data-class equality includes the selection flags, so toggling a checkbox counts as a
            // content change for the row.
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: StaffItemPresentationModel,
            newItem: StaffItemPresentationModel,
        ): Boolean {
            // Identity uses only id, which lets a row with edited fields be treated as the same
            // item.
            return oldItem.id == newItem.id
        }
    }

    val phone: String
        get() = with(this) {
            // Prefers the cell phone and falls back to the main work phone. For example, cellPhone
            // "" and workPhoneMain "100" give "100", and two empty values give "".
            if (cellPhone.isNotEmpty()) cellPhone else workPhoneMain
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel exactly. Booleans are stored as 1 or 0 ints, and
     * only headerId, headerName and imageUrl may be written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(position)
        parcel.writeInt(if (isVaccinated) 1 else 0)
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
        parcel.writeString(chatId)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (isDisableChecked) 1 else 0)
    }

    // Reads the fields in the same order as writeToParcel writes them
    class Creator : Parcelable.Creator<StaffItemPresentationModel> {
        /**
         * Arguments are positional in constructor order. The !! reads expect the non-null strings
         * that writeToParcel stores, and a mismatched order would shift the values or throw on a
         * null.
         */
        override fun createFromParcel(parcel: Parcel): StaffItemPresentationModel {
            return StaffItemPresentationModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<StaffItemPresentationModel?> {
            return arrayOfNulls(size)
        }
    }
}
