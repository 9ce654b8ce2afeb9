/*
 * Callable wrapper that runs the presenter's initMyDss whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class InitMyDssRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.initMyDss()
    }
}
