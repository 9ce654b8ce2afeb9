/*
 * Zero-argument callback that forwards each invocation to the presenter's
 * getDSSSignParamsExtended.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class GetDssSignParamsExtendedRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.getDSSSignParamsExtended()
    }
}
