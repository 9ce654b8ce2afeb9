/*
 * Turns the fragment presenter's viewed-status initialization into a Boolean callback and forwards
 * each value unchanged.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal class ViewedStatusCallback(private val fragment: NewsDetailFragment) :
    (Boolean) -> Unit {

    override fun invoke(isScrollTopReached: Boolean) {
        fragment.presenter.initializeViewedStatus(isScrollTopReached)
    }
}
