/*
 * Callable wrapper: invoking it runs the presenter's createDSSUserWithInitQR with no arguments.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class CreateDssUserWithInitQrRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.createDSSUserWithInitQR()
    }
}
