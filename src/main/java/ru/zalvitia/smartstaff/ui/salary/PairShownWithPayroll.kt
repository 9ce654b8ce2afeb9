package ru.zalvitia.smartstaff.ui.salary

import app.payroll.db.PayrollDbModel

// Small infix helper for readability
private fun Boolean.shownWith(payroll: PayrollDbModel): Pair<Boolean, PayrollDbModel> = this to payroll
