package ru.zalvitia.smartstaff.ui.colleagues.models

import app.localdb.CompanyDbModel
import app.localdb.DivisionDbModel
import app.localdb.Product

/**
 * Заголовок в списке сотрудников.
 *
 * @param id идентификатор
 * @param title наименование группы
 * @param count текстовая информация о количестве сотрудников в группе
 * @param isExpandedByDefault развернута ли группа по умолчанию
 * @param isCollapsed свернута ли группа
 */
data class GroupHeaderItem(
    override var id: String = "",
    var title: String = "",
    var count: String = "",
    val isExpandedByDefault: Boolean = false,
    var isCollapsed: Boolean = !isExpandedByDefault
) : IStaffItem {

    /**
     * copy() is shallow, but every field is a String or Boolean, so the copy shares no mutable
     * state with the original.
     */
    override fun deepCopy(): IStaffItem {
        return copy()
    }

    companion object {
        /**
         * A null product name becomes an empty title. The count is the staff number as text, so 12
         * becomes "12".
         */
        fun from(product: Product): GroupHeaderItem =
            GroupHeaderItem(
                id = product.id,
                title = product.name ?: "",
                count = product.staffCount.toString()
            )

        fun from(company: CompanyDbModel): GroupHeaderItem =
            GroupHeaderItem(
                id = company.id,
                title = company.name,
                count = company.staffNumber.toString()
            )

        fun from(division: DivisionDbModel): GroupHeaderItem =
            GroupHeaderItem(
                id = division.id,
                title = division.name,
                count = division.staffNumber.toString()
            )

        /**
         * Headers built from a staff item start expanded, since isCollapsed defaults to
         * !isExpandedByDefault, and they carry no count. A missing header id becomes "".
         */
        fun from(staffItem: StaffItemPresentationModel): GroupHeaderItem =
            GroupHeaderItem(
                id = staffItem.headerId ?: "",
                title = staffItem.headerName ?: "",
                count = "",
                isExpandedByDefault = true
            )
    }
}
