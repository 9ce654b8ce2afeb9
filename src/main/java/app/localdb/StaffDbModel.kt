/*
 * Maps a staff member to a row of the Room table "Staff" and exposes the row as a paging list
 * item. The companion's factories build rows from a network model or from a presentation model.
 * The derived avatar and short-name properties compute from the stored gender and name on each
 * read.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.utils.shortFullName
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingItem
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

/**
 * The annotation repeats the literal that TABLE_NAME also holds, so renaming the table means
 * changing both.
 */
@Entity(
    tableName = "Staff",
)
data class StaffDbModel (
    @PrimaryKey @ColumnInfo(name = COLUMN_ID) val id: String,
    @ColumnInfo(name = COLUMN_NAME) val name: String,
    @ColumnInfo(name = COLUMN_PRODUCT_ID) val productID: String,
    @ColumnInfo(name = COLUMN_COMPANY_ID) val companyId: String,
    @ColumnInfo(name = COLUMN_DIVISION_ID) val divisionId: String,
    @ColumnInfo(name = COLUMN_PRODUCT_NAME) val productName: String,
    @ColumnInfo(name = COLUMN_COMPANY_NAME) val companyName: String,
    @ColumnInfo(name = COLUMN_DIVISION_NAME) val divisionName: String,
    @ColumnInfo(name = COLUMN_POSITION) var position: String,
    @ColumnInfo(name = COLUMN_VACCINATED) var isVaccinated: Boolean,
    @ColumnInfo(name = COLUMN_IMAGE_URL) val imageUrl: String? = "",
    @ColumnInfo(name = COLUMN_IS_FAVORITE) var isFavorite : Boolean,
    @ColumnInfo(name = COLUMN_CELL_PHONE) var cellPhone: String,
    @ColumnInfo(name = COLUMN_WORK_PHONE_MAIN) var workPhoneMain: String,
    @ColumnInfo(name = COLUMN_WORK_PHONE_EXT) var workPhoneExt: String,
    @ColumnInfo(name = COLUMN_MAIL) var mail: String,
    @ColumnInfo(name = COLUMN_ITEM_ORDER_PRIORITY) var itemOrderPriority: Int = 0,
    @ColumnInfo(name = COLUMN_GENDER) var gender: String,
    @ColumnInfo(name = COLUMN_CHAT_ID) val chatId: String
) : PagingItem {

    /**
     * Paging identifies items by the primary key, so two rows with the same id count as one item.
     */
    override val itemId: String get() = id

    /**
     * This is recomputed on every access from gender, so rows built from a presentation model pass
     * an empty gender here.
     */
    val defaultCircleAvatarId get() = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender(gender)
    val shortName get() = shortFullName(name)

    /**
     * Queries should use these constants because several column names differ from the property
     * names. For example, chatId is stored as "item_chat_id" and productID as "productId".
     */
    companion object {
        const val TABLE_NAME = "Staff"
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_PRODUCT_ID = "productId"
        const val COLUMN_COMPANY_ID = "companyId"
        const val COLUMN_DIVISION_ID = "divisionId"
        const val COLUMN_PRODUCT_NAME = "product_name"
        const val COLUMN_COMPANY_NAME = "company_name"
        const val COLUMN_DIVISION_NAME = "division_name"
        const val COLUMN_POSITION = "position"
        const val COLUMN_VACCINATED = "is_vaccinated"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_IS_FAVORITE = "is_favorite"
        const val COLUMN_CELL_PHONE = "cell_phone"
        const val COLUMN_WORK_PHONE_MAIN = "work_phone_main"
        const val COLUMN_WORK_PHONE_EXT = "work_phone_ext"
        const val COLUMN_ITEM_ORDER_PRIORITY = "item_order_priority"
        const val COLUMN_MAIL = "mail"
        const val COLUMN_GENDER = "gender"
        const val COLUMN_CHAT_ID = "item_chat_id"

        // Missing nested objects collapse to empty strings. For example, a null product gives
        // productID "" and productName "", and a null workPhone gives "" for both phone parts.
        // itemOrderPriority is not passed, so it is always 0. imageUrl is copied as given, so the
        // "" default is not applied here.
        fun from(staffNetworkModel: StaffNetworkModel): StaffDbModel = with(staffNetworkModel) {
            return@from StaffDbModel(
                id = id,
                name = name,
                productID = product?.id ?: "",
                companyId = company?.id ?: "",
                divisionId = division?.id ?: "",
                companyName = company?.name ?: "",
                productName = product?.name ?: "",
                divisionName = division?.name ?: "",
                position = position ?: "",
                isVaccinated = isVaccinated,
                imageUrl = imageUrl,
                isFavorite = isFavorite,
                cellPhone = cellPhone,
                workPhoneMain = workPhone?.main ?: "",
                workPhoneExt = workPhone?.ext ?: "",
                mail = email,
                gender = gender,
                chatId = chatId ?: "",
            )
        }

        // Only the contact, position and flag fields carry over. The product, company and division
        // ids and names, and gender, are set to "". A row built this way loses that information if
        // it is stored over a fuller one. itemOrderPriority is left at 0.
        fun from(staffNetworkModel: StaffItemPresentationModel): StaffDbModel = with(staffNetworkModel) {
            return@from StaffDbModel(
                id = id,
                name = name,
                productID = "",
                companyId = "",
                divisionId = "",
                companyName = "",
                productName = "",
                divisionName = "",
                position = position,
                isVaccinated = isVaccinated,
                imageUrl = imageUrl,
                isFavorite = isFavorite,
                cellPhone = cellPhone,
                workPhoneMain = workPhoneMain,
                workPhoneExt = workPhoneExt,
                mail = email,
                gender = "",
                chatId = chatId
            )
        }

        // Keeps input order and size, converting each element through the network-model overload.
        fun from(staffNetworkModels: List<StaffNetworkModel>) =
            staffNetworkModels.map { from(it) }
    }

}
