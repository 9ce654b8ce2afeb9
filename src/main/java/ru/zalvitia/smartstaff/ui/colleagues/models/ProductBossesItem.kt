/*
 * Turns products into list headers that also carry each product's executive and curator as staff
 * models. Products are deduplicated by id, and each boss is built from that product's own
 * executive or curator fields. A product yields an item only when it has at least one boss with a
 * non-empty id. The items then feed the staff list, where DiffUtil compares them by id and by
 * data-class equality.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import app.localdb.Product
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

/**
 * Заголовок в списке сотрудников. Помимо самого заглавка как и [GroupHeaderItem] хранит руководителей продуктов, таких как BO или Куратор
 *
 * @param productId идентификатор продукта
 * @param productName наименование продукта
 * @param bosses список руководителей продукта, как правило в списке два значения: куратор и BO
 */
data class ProductBossesItem(
    val productId: String?,
    val productName: String?,
    val productStaffCount: Int = 0,
    var bosses: List<StaffItemPresentationModel>
) : IStaffItem {
    /**
     * The name is used before the id, so with name null and id "p1" the result is "p1"; with both
     * null it is "Empty". Two products with the same name therefore get equal ids.
     */
    override val id: String
        get() = productName ?: productId ?: "Empty"

    /**
     * copy() duplicates only this object, so the copy shares the same bosses list and its staff
     * models with the original.
     */
    override fun deepCopy(): IStaffItem {
        return copy()
    }

    companion object {
        /**
         * A single product goes through the same filtering, so the result may be an empty list or
         * a one-element list.
         */
        fun from(product: Product): List<ProductBossesItem> = from(listOf(product))
        /**
         * distinctBy keeps the first product for each id, and the filter drops products with both
         * boss ids null. A product whose boss ids are only empty strings still passes this filter,
         * but it gets no bosses and mapNotNull drops it.
         */
        fun from(products: List<Product>): List<ProductBossesItem> = products
            .distinctBy { it.id }.filter { (it.curatorId != null) || (it.executiveId != null) }
            .mapNotNull { product ->
                mutableListOf<StaffItemPresentationModel>()
                    .apply {
                        // The executive is added before the curator, so bosses lists keep the
                        // order executive, then curator.
                        if (!product.executiveId.isNullOrEmpty())
                            // headerId and headerName point each boss back to its product, which
                            // lets GroupHeaderItem.from(staffItem) rebuild a header from a boss.
                            add(
                                StaffItemPresentationModel(
                                    id = product.executiveId ?: "",
                                    name = product.executiveName ?: "",
                                    position = product.executivePosition ?: "",
                                    isVaccinated = product.executiveIsVaccinated ?: false,
                                    headerId = product.id,
                                    headerName = product.name,
                                    imageUrl = product.executiveImageUrl ?: "",
                                    productStaffCount = product.staffCount,
                                    defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                                        product.executiveName
                                    ),
                                    isFavorite = product.executiveIsFavorite ?: false,
                                    cellPhone = product.executiveCellPhone ?: "",
                                    workPhoneMain = product.executiveWorkPhoneMain ?: "",
                                    workPhoneExt = product.executiveWorkPhoneExt ?: "",
                                    email = product.executiveMail ?: "",
                                    isChecked = false
                                )
                            )

                        // The curator check is separate from the executive check, so a product
                        // with only a curator still gets a one-element bosses list.
                        if (!product.curatorId.isNullOrEmpty())
                            add(
                                StaffItemPresentationModel(
                                    id = product.curatorId ?: "",
                                    name = product.curatorName ?: "",
                                    position = product.curatorPosition ?: "",
                                    isVaccinated = product.curatorIsVaccinated ?: false,
                                    headerId = product.id,
                                    headerName = product.name,
                                    imageUrl = product.curatorImageUrl ?: "",
                                    productStaffCount = product.staffCount,
                                    defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                                        product.curatorName
                                    ),
                                    isFavorite = product.curatorIsFavorite ?: false,
                                    cellPhone = product.curatorCellPhone ?: "",
                                    workPhoneMain = product.curatorWorkPhoneMain ?: "",
                                    workPhoneExt = product.curatorWorkPhoneExt ?: "",
                                    email = product.curatorMail ?: "",
                                    isChecked = false
                                )
                            )
                    }
                    .ifEmpty { null }?.let {
                        // This runs only when ifEmpty did not turn the list into null, so every
                        // item built here has at least one boss.
                        ProductBossesItem(
                            productId = product.id,
                            productName = product.name,
                            productStaffCount = product.staffCount,
                            bosses = it
                        )
                    }
            }
    }
}
