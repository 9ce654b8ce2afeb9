/*
 * Zero-argument callback forwarding each invocation to the presenter's submitPassword.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class SubmitPasswordRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.submitPassword()
    }
}
