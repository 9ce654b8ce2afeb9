/*
 * Callable wrapper that runs the presenter's deleteUser whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class DeleteUserRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.deleteUser()
    }
}
