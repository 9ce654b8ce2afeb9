/*
 * The callback a parent fragment implements to receive ConfirmationDialog's confirm code.
 */
package ru.zalvitia.smartstaff.ui.common.dialogs

interface ConfirmationListener {

    fun onConfirm(confirmCode: Int)
}
