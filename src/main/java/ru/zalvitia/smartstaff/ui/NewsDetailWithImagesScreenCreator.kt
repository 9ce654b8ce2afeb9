/*
 * Builds the same news detail fragment as the plain news creator, but through the overload that
 * also takes a title and an image list.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.news_detail.NewsDetailFragment

internal class NewsDetailWithImagesScreenCreator(private val newsId: String?, private val title: String?, private val images: List<String>?, private val scrollToComments: Boolean) : Creator<FragmentFactory, Fragment> {
    /**
     * All three extra values may be null and are passed on without checks.
     */
    override fun create(argument: FragmentFactory): Fragment = NewsDetailFragment.newInstance(newsId, title , images, scrollToComments)
}
