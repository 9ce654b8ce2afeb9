/*
 * Row form of a payment, copied from its network model and tagged with the social payment it
 * belongs to.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.PaymentNetworkModel

data class PaymentDbModel(
    val name: String,
    val value: Float,
    val socialPaymentId: String
) {
    /**
     * Declared outside the constructor, so equals and copy ignore id.
     */
    var id: Long = 0L

    companion object {
        const val TABLE_NAME = "payroll_payment"
        const val COLUMN_SOCIAL_PAYMENT_ID = "social_payment_id"

        private const val COLUMN_ID = "id"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_VALUE = "value"

        fun from(model: PaymentNetworkModel, socialPaymentId: String) = with(model) {
            PaymentDbModel(name, value, socialPaymentId)
        }

        /**
         * Every row gets the same socialPaymentId, and a null list gives an empty one.
         */
        fun from(list: List<PaymentNetworkModel>?, socialPaymentId: String) = list
            ?.map { from(it, socialPaymentId) }
            ?: listOf()
    }
}
