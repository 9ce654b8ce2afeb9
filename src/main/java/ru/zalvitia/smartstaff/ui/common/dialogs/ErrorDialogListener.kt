/*
 * The callbacks a host activity or parent fragment implements to hear ErrorDialog's cancel and
 * retry actions.
 */
package ru.zalvitia.smartstaff.ui.common.dialogs

interface ErrorDialogListener {

    fun onErrorCancel()
    fun onErrorRetry()
}
