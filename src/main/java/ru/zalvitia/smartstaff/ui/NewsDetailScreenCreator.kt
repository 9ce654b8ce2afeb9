package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.news_detail.NewsDetailFragment

/**
 * newsId may be null; scrollToComments is forwarded to the fragment unchanged.
 */
internal class NewsDetailScreenCreator(private val newsId: String?, private val scrollToComments: Boolean) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment = NewsDetailFragment.newInstance(newsId, scrollToComments)
}
