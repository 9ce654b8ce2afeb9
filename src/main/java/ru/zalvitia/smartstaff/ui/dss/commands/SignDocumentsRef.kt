/*
 * Callable wrapper that runs the presenter's signDocuments whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class SignDocumentsRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.signDocuments()
    }
}
