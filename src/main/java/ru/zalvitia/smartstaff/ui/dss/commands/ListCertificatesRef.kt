/*
 * Zero-argument callback forwarding each invocation to the presenter's listCertificates.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ListCertificatesRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.listCertificates()
    }
}
