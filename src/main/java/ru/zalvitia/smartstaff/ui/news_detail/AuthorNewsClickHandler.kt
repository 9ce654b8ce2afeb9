/*
 * Passes the user id from an author-news tap to the presenter's onAuthorNewsClick.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal class AuthorNewsClickHandler(
    private val presenter: NewsDetailPresenter
) : (String) -> Unit {
    override fun invoke(userId: String) {
        presenter.onAuthorNewsClick(userId)
    }
}
