/*
 * Waits for the observed view to get a measured size, checking on each global layout pass, and
 * then asks the fragment to scroll to the comments.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.view.ViewTreeObserver
import ru.zalvitia.smartstaff.core.utils.extensions.hasMeasuredSize

/**
 * Как только вью измерена, снимает себя и прокручивает к комментариям.
 * */
internal class AfterMeasuredLayoutListener(
    private val view: View,
    private val fragment: NewsDetailFragment
) : ViewTreeObserver.OnGlobalLayoutListener
{
    override fun onGlobalLayout() {
        if (view.hasMeasuredSize())
        {
            // Removed before scrolling, so later layout passes, including any the scroll itself
            // causes, cannot trigger a second scroll.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            fragment.scrollToComments()
        }
    }
}
