/*
 * Action that switches the presenter's view to number displaying mode. It throws if no view is
 * attached.
 */
package ru.zalvitia.smartstaff.ui.colleagues

internal class NumberDisplayingModeAction(private val presenter: ColleaguesPresenter) :
    () -> Unit {
    override fun invoke() {
        presenter.view!!.setNumberDisplayingMode()
    }
}
