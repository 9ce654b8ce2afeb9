/*
 * Function object whose invocation calls the presenter's acceptAccountChanges, fitting any
 * no-argument callback slot.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class AcceptAccountChangesRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.acceptAccountChanges()
    }
}
