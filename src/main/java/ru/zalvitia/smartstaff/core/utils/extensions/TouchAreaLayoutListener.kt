/*
 * On each global layout, checks whether the watched view has a measured size. Once it has, the
 * listener unregisters itself, so this happens once, and posts an ExpandTouchAreaRunnable on the
 * parent to enlarge the child's touch area.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View
import android.view.ViewTreeObserver

class TouchAreaLayoutListener(
    private val watchedView: View,
    private val parentView: View,
    private val childView: View,
    private val touchSlop: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (watchedView.hasMeasuredSize()) {
            watchedView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            parentView.post(
                ExpandTouchAreaRunnable(
                    target = parentView,
                    hitView = childView,
                    expansion = touchSlop
                )
            )
        }
    }
}
