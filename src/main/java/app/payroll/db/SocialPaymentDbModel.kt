/*
 * Converts network social-payment records into database models, giving each a new random UUID and
 * passing that same id to its payments so they can be linked to their parent.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.SocialPaymentNetworkModel
import java.util.UUID

data class SocialPaymentDbModel(
    var id: String,
    val date: String
) {

    var payments: List<PaymentDbModel> = emptyList()

    companion object {

        const val TABLE_NAME = "payroll_social_payment"
        private const val COLUMN_ID = "id"
        private const val COLUMN_MONTH = "month"

        fun from(model: SocialPaymentNetworkModel): SocialPaymentDbModel {
            // A fresh id per call, so converting the same network record twice gives two unrelated
            // parents.
            val id = UUID.randomUUID().toString()
            return SocialPaymentDbModel(
                id = id,
                date = model.month
            ).apply {
                payments = PaymentDbModel.from(model.payments, id)
            }
        }

        fun from(list: List<SocialPaymentNetworkModel>?): List<SocialPaymentDbModel> {
            return list?.map { from(it) } ?: emptyList()
        }

    }
}
