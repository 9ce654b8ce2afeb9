/*
 * Splits a payroll network model into three lists of row models, each converted by its own model's
 * from function.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.PayrollNetworkModel

data class PayrollDbModel(
    val accruedHostedModels: List<AccruedHostedDbModel>,
    val timeSheetModels: List<TimeSheetDbModel>,
    val socialPaymentModels: List<SocialPaymentDbModel>
) {
    companion object {
        fun from(model: PayrollNetworkModel) = with(model) {
            PayrollDbModel(
                AccruedHostedDbModel.from(accruedHosted),
                TimeSheetDbModel.from(timeSheet),
                SocialPaymentDbModel.from(socialPayment)
            )
        }
    }
}
