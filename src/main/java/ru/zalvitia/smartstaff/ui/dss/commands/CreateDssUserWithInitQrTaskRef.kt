/*
 * Zero-argument callback that forwards each invocation to the presenter's
 * createDSSUserWithInitQRTask.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class CreateDssUserWithInitQrTaskRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.createDSSUserWithInitQRTask()
    }
}
