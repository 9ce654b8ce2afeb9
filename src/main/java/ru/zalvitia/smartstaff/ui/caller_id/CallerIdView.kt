/*
 * Display callbacks that CallerIdScreen implements and hands to its presenter.
 */
package ru.zalvitia.smartstaff.ui.caller_id

import app.localdb.StaffDbModel

interface CallerIdView {

    fun showDialog(cellPhone: String, colleague: StaffDbModel)

    fun hideDialog()

}
