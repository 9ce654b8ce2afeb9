/*
 * Waits until the observed view has a measured size, then compares two heights taken from the
 * news-detail layout and hands the result to the callback. The listener removes itself before
 * measuring, so it fires only once per registration.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import ru.zalvitia.smartstaff.databinding.FragmentNewsDetailBinding

import ru.zalvitia.smartstaff.core.utils.extensions.hasMeasuredSize

internal class AfterMeasuredListener(
    private val view: View,
    private val binding: FragmentNewsDetailBinding,
    private val fragment: NewsDetailFragment,
    private val action: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.hasMeasuredSize()) {
            // Unregistering first means later layout passes cannot call the action again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val headerHeight = binding.scrollView.height
            val webViewHeight = binding.headerLayout.height
            val imageHeight = headerHeight - webViewHeight
            val titleHeight = binding.newsDetailCollapsedToolbar.height
            val webViewPosition = imageHeight + titleHeight +
                    ((binding.newsDetailCollapsedToolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            val toolbarHeight = fragment.binding.newsDetailLayout.newsDetailLayout.height
            val webViewMaxY = toolbarHeight +
                    binding.scrollView.paddingTop +
                    binding.scrollView.paddingBottom
            // Example: scrollView 1000 and headerLayout 400 give 600, plus a toolbar of 56 and
            // margin 0 gives 656; a newsDetailLayout of 500 with zero padding gives 500, so true
            // is passed.
            action(webViewMaxY < webViewPosition)
        }
    }
}
