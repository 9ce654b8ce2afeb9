/*
 * Zero-argument callback forwarding each invocation to the presenter's shareUid.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ShareUidRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.shareUid()
    }
}
