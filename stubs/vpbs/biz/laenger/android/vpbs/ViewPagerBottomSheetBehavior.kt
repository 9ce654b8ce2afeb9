// Stand-in for ViewPagerBottomSheet's ViewPagerBottomSheetBehavior (biz.laenger.android:vpbs): a bottom sheet that scrolls the current ViewPager page.
package biz.laenger.android.vpbs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Material's BottomSheetBehavior picks its nested scrolling child once, at layout. Here the
 * sheet's ViewPager pages are taken into account: [invalidateScrollingChild] leaves nested
 * scrolling on only in the current page, then lays the sheet out again so the behavior finds the
 * current page's scrolling child.
 */
open class ViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var sheet: View? = null

    override fun onLayoutChild(parent: androidx.coordinatorlayout.widget.CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = child
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    fun invalidateScrollingChild() {
        val child = sheet ?: return
        findPager(child)?.let { pager ->
            val current = pager.currentItem
            for (i in 0 until pager.childCount) {
                val page = pager.getChildAt(i)
                val lp = page.layoutParams as? ViewPager.LayoutParams
                val isCurrent = lp != null && !lp.isDecor && pageIndex(pager, page) == current
                setNestedScrolling(page, isCurrent)
            }
        }
        child.requestLayout()
    }

    private fun pageIndex(pager: ViewPager, page: View): Int {
        // Pages are laid out side by side, each one width plus the page margin from the previous.
        val step = pager.width + pager.pageMargin
        return if (step <= 0) -1 else (page.left - pager.paddingLeft + step / 2) / step
    }

    private fun setNestedScrolling(view: View, enabled: Boolean) {
        if (view is androidx.core.view.ScrollingView || view is android.widget.ScrollView || view is android.widget.AbsListView) {
            ViewCompat.setNestedScrollingEnabled(view, enabled)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) setNestedScrolling(view.getChildAt(i), enabled)
    }

    private fun findPager(view: View): ViewPager? {
        if (view is ViewPager) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findPager(view.getChildAt(i))?.let { return it }
        return null
    }
}
