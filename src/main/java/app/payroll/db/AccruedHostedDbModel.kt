/*
 * Row form of an accrued payroll entry, built field by field from its network model.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.AccruedHostedNetworkModel

data class AccruedHostedDbModel(
    val date: String,
    val content: String,
    val group: String,
    val amount: Float,
    val personnelNumber: String
) {
    /**
     * Declared outside the constructor, so id is left out of equals, hashCode, copy and toString,
     * and it starts at 0.
     */
    var id: Long = 0L

    companion object {
        const val TABLE_NAME = "payroll_accrued_hosted"

        private const val COLUMN_ID = "id"
        private const val COLUMN_DATE = "date"
        private const val COLUMN_CONTENT = "content"
        private const val COLUMN_GROUP = "group"
        private const val COLUMN_AMOUNT = "amount"
        private const val COLUMN_PERSONNEL_NUMBER = "personnel_number"

        fun from(model: AccruedHostedNetworkModel) = with(model) {
            AccruedHostedDbModel(date, content, group, amount, personnelNumber)
        }

        /**
         * A null list yields an empty list.
         */
        fun from(list: List<AccruedHostedNetworkModel>?) = list?.map { from(it) } ?: listOf()
    }
}
