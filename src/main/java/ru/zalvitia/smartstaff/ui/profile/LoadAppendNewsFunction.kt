/*
 * Wraps ProfilePresenter.loadAppendNews as a no-argument function for callers expecting () ->
 * Unit.
 */
package ru.zalvitia.smartstaff.ui.profile

internal class LoadAppendNewsFunction(private val `receiver`: ProfilePresenter) : Function0<Unit> {
    override operator fun invoke() {
        this.receiver.loadAppendNews()
    }
}
