/*
 * Callbacks the business-card presenter drives: showEmployee for the details and showQRCode with
 * the employee's vCard text.
 */
package ru.zalvitia.smartstaff.ui.business_card

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

@Suppress("UnnecessaryAbstractClass")
interface BusinessCardView : PresenterView {

    fun generateViewId(): String

    fun showEmployee(employee: EmployeeNetworkModel)

    fun showQRCode(vcard: String)
}
