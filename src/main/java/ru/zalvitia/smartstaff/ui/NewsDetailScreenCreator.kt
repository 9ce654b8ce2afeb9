/*
 * Builds the news detail fragment for a news id, along with a flag saying whether the view should
 * scroll to the comments.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.news_detail.NewsDetailFragment

internal class NewsDetailScreenCreator(private val newsId: String?, private val scrollToComments: Boolean) : Creator<FragmentFactory, Fragment> {
    /**
     * The id may be null and is forwarded unchanged.
     */
    override fun create(argument: FragmentFactory): Fragment = NewsDetailFragment.newInstance(newsId, scrollToComments)
}
