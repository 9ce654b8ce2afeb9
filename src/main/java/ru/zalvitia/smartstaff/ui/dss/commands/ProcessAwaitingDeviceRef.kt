/*
 * Zero-argument callback that forwards each invocation to the presenter's processAwaitingDevice.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ProcessAwaitingDeviceRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.processAwaitingDevice()
    }
}
