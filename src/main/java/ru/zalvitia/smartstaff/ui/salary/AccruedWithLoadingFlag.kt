/*
 * Pairs a Boolean with a payroll record, unchanged and in argument order, in the shape of a
 * two-flow combine transform.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlin.Pair
import app.payroll.db.PayrollDbModel

internal data object AccruedWithLoadingFlag : suspend (Boolean, PayrollDbModel) -> Pair<Boolean, PayrollDbModel> {
    override suspend fun invoke(inputA: Boolean, inputB: PayrollDbModel): Pair<Boolean, PayrollDbModel> =
        Pair(inputA, inputB)
}
