/*
 * Callable wrapper that runs the presenter's updateUserStatus whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class UpdateUserStatusRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.updateUserStatus()
    }
}
