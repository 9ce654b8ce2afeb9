/*
 * Function value that passes a user id to the presenter's openColleagueScreen.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal class ColleagueScreenHandler(
    private val presenter: NewsDetailPresenter
) : (String) -> Unit {

    override fun invoke(userId: String) {
        presenter.openColleagueScreen(userId)
    }
}
