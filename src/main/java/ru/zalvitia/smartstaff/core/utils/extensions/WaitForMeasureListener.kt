/*
 * Defers matchHeightWhenLaidOut: once the watched view is measured, it removes itself and sets the
 * container's height to its measured height minus the reference view's.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class WaitForMeasureListener(
    private val watchedView: View,
    private val referenceView: ViewGroup,
    private val container: ViewGroup,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (watchedView.hasMeasuredSize()) {
            watchedView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            container.setLayoutHeight(container.measuredHeight - referenceView.measuredHeight)
        }
    }
}
