// Stand-in for ViewPagerBottomSheet's page listener (biz.laenger.android:vpbs): tells the sheet's behavior when the page changes.
package biz.laenger.android.vpbs

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

class BottomSheetPagerListener(
    private val viewPager: ViewPager,
    private val bottomSheetParent: View,
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val behavior = (bottomSheetParent.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        // Posted: the pager has not laid the new page in place yet.
        if (behavior is ViewPagerBottomSheetBehavior<*>) viewPager.post { behavior.invalidateScrollingChild() }
    }
}
