/*
 * Holds one product as a flat local database row, built from the network product model. The nested
 * curator and executive person records are spread into two groups of ten prefixed fields each, and
 * their phone objects are split into main and extension parts. The companion object holds the
 * table and column names, and two conversion functions. The list conversion passes each element
 * through the single-item conversion.
 */
package app.localdb

import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel

/**
 * The class has 29 constructor properties, and the generated equals, hashCode and copy use all of
 * them. Curator and executive fields are null when the network product has no such person. So for
 * the two Boolean flags, null means no person, which is not the same as false.
 */
data class Product(
    var id: String = "",
    var name: String? = null,
    var iconUrl: String? = null,
    var staffCount: Int = 0,
    var orgStaffCount: Int = 0,
    var balance: Double = 0.0,
    var fullName: String? = null,
    var isMyProduct: Boolean = false,
    var curatorId: String? = null,
    var curatorName: String? = null,
    var curatorPosition: String? = null,
    var curatorImageUrl: String? = null,
    var curatorIsVaccinated: Boolean? = null,
    var curatorIsFavorite: Boolean? = null,
    var curatorWorkPhoneMain: String? = null,
    var curatorWorkPhoneExt: String? = null,
    var curatorCellPhone: String? = null,
    var curatorMail: String? = null,
    var executiveId: String? = null,
    var executiveName: String? = null,
    var executivePosition: String? = null,
    var executiveImageUrl: String? = null,
    var executiveIsVaccinated: Boolean? = null,
    var executiveIsFavorite: Boolean? = null,
    var executiveWorkPhoneMain: String? = null,
    var executiveWorkPhoneExt: String? = null,
    var executiveCellPhone: String? = null,
    var executiveMail: String? = null,
    var workflowUrl: String? = null,
    ) {

    // Text form uses the stored model name "ProductDbModel".
    override fun toString(): String =
        "ProductDbModel(id=$id, name=$name, iconUrl=$iconUrl, staffCount=$staffCount" +
            ", orgStaffCount=$orgStaffCount, balance=$balance, fullName=$fullName" +
            ", isMyProduct=$isMyProduct, curatorId=$curatorId, curatorName=$curatorName" +
            ", curatorPosition=$curatorPosition, curatorImageUrl=$curatorImageUrl" +
            ", curatorIsVaccinated=$curatorIsVaccinated, curatorIsFavorite=$curatorIsFavorite" +
            ", curatorWorkPhoneMain=$curatorWorkPhoneMain, curatorWorkPhoneExt=$curatorWorkPhoneExt" +
            ", curatorCellPhone=$curatorCellPhone, curatorMail=$curatorMail" +
            ", executiveId=$executiveId, executiveName=$executiveName" +
            ", executivePosition=$executivePosition, executiveImageUrl=$executiveImageUrl" +
            ", executiveIsVaccinated=$executiveIsVaccinated, executiveIsFavorite=$executiveIsFavorite" +
            ", executiveWorkPhoneMain=$executiveWorkPhoneMain, executiveWorkPhoneExt=$executiveWorkPhoneExt" +
            ", executiveCellPhone=$executiveCellPhone, executiveMail=$executiveMail" +
            ", workflowUrl=$workflowUrl)"

    companion object {
        /**
         * Name of the table these rows are stored in.
         */
        const val TABLE_NAME = "Products"

        /**
         * The column names mix camelCase (staffCount, orgStaffCount, fullName) and snake_case.
         * Each constant holds the exact spelling, so callers should use the constant rather than
         * retyping the name.
         */
        const val COLUMN_ID = "id"
        const val COLUMN_NAME = "name"
        const val COLUMN_ICON_URL = "icon_url"
        const val COLUMN_STAFF_COUNT = "staffCount"
        const val COLUMN_ORG_STAFF_COUNT = "orgStaffCount"
        const val COLUMN_BALANCE = "balance"
        const val COLUMN_FULL_NAME = "fullName"
        const val COLUMN_IS_MY_PRODUCT = "is_my_product"

        /**
         * Curator columns line up one to one with the curator-prefixed properties, including the
         * split work phone.
         */
        const val COLUMN_CURATOR_ID = "curator_id"
        const val COLUMN_CURATOR_NAME = "curator_name"
        const val COLUMN_CURATOR_POSITION = "curator_position"
        const val COLUMN_CURATOR_IMAGE_URL = "curator_image_url"
        const val COLUMN_CURATOR_IS_VACCINATED = "curator_is_vaccinated"
        const val COLUMN_CURATOR_IS_FAVORITE = "curator_is_favorite"
        const val COLUMN_CURATOR_WORK_PHONE_MAIN = "curator_work_phone_main"
        /**
         * The suffix here is the upper-case EXT, unlike the lower-case pieces around it, and must
         * be spelled this way wherever the column is named.
         */
        const val COLUMN_CURATOR_WORK_PHONE_EXT = "curator_work_phone_EXT"
        const val COLUMN_CURATOR_CELL_PHONE = "curator_cell_phone"
        const val COLUMN_CURATOR_MAIL = "curator_mail"

        /**
         * Executive columns mirror the curator group field for field.
         */
        const val COLUMN_EXECUTIVE_ID = "executive_id"
        const val COLUMN_EXECUTIVE_NAME = "executive_name"
        const val COLUMN_EXECUTIVE_POSITION = "executive_position"
        const val COLUMN_EXECUTIVE_IMAGE_URL = "executive_image_url"
        const val COLUMN_EXECUTIVE_IS_VACCINATED = "executive_is_vaccinated"
        const val COLUMN_EXECUTIVE_IS_FAVORITE = "executive_is_favorite"
        const val COLUMN_EXECUTIVE_WORK_PHONE_MAIN = "executive_work_phone_main"
        /**
         * The suffix is upper-case EXT, as in the curator phone extension column.
         */
        const val COLUMN_EXECUTIVE_WORK_PHONE_EXT = "executive_work_phone_EXT"
        const val COLUMN_EXECUTIVE_CELL_PHONE = "executive_cell_phone"
        const val COLUMN_EXECUTIVE_MAIL = "executive_mail"

        const val COLUMN_WORKFLOW_URL = "workflow_url"

        /**
         * Copies the scalar product fields directly and flattens the two optional people through
         * safe calls. If the curator is null, all ten curator fields become null. If a curator
         * exists but has no workPhone, only curatorWorkPhoneMain and curatorWorkPhoneExt are null,
         * and the other curator fields are still filled.
         */
        fun from(
            productNetworkModel: ProductNetworkModel
        ): Product {
            // Each person is read once into a local, so every field of that person comes from the
            // same reference.
            val curator = productNetworkModel.curator
            val executive = productNetworkModel.executive

            // Person image URLs come from the network property imageURL and are stored as the
            // ...ImageUrl fields.
            return Product(
                id = productNetworkModel.id,
                name = productNetworkModel.name,
                iconUrl = productNetworkModel.iconUrl,
                staffCount = productNetworkModel.staffCount,
                orgStaffCount = productNetworkModel.orgStaffCount,
                balance = productNetworkModel.balance,
                fullName = productNetworkModel.fullName,
                isMyProduct = productNetworkModel.isMyProduct,
                curatorId = curator?.id,
                curatorName = curator?.name,
                curatorPosition = curator?.position,
                curatorImageUrl = curator?.imageURL,
                curatorIsVaccinated = curator?.isVaccinated,
                curatorIsFavorite = curator?.isFavorite,
                curatorWorkPhoneMain = curator?.workPhone?.main,
                curatorWorkPhoneExt = curator?.workPhone?.ext,
                curatorCellPhone = curator?.cellPhone,
                curatorMail = curator?.mail,
                executiveId = executive?.id,
                executiveName = executive?.name,
                executivePosition = executive?.position,
                executiveImageUrl = executive?.imageURL,
                executiveIsVaccinated = executive?.isVaccinated,
                executiveIsFavorite = executive?.isFavorite,
                executiveWorkPhoneMain = executive?.workPhone?.main,
                executiveWorkPhoneExt = executive?.workPhone?.ext,
                executiveCellPhone = executive?.cellPhone,
                executiveMail = executive?.mail,
                workflowUrl = productNetworkModel.workflowUrl,
            )
        }

        /**
         * Returns a new list of the same size and order. An empty input gives an empty list.
         * Entries that share an id are not merged, so one output row is made for each input item.
         */
        fun from(productNetworkModels: List<ProductNetworkModel>): List<Product> {
            return productNetworkModels.map { from(it) }
        }

    }
}
