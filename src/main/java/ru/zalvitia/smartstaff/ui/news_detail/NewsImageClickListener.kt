/*
 * Sends the URL of a tapped news image to the fragment's presenter through newsImagesClick.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal class NewsImageClickListener(private val fragment: NewsDetailFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.presenter.newsImagesClick(url)
    }
}
