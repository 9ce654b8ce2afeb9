/*
 * Scroll listener for a NestedScrollView that keeps the given view flat while scrollY is at or
 * below threshold and raises it to the elevation dimension once scrolled past that point.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.DimenRes
import androidx.core.widget.NestedScrollView

/**
 * Обработчик подсвечивания и убирания тулбара при прокрутке списка вверх/вниз
 */
class NestedElevationScrollListener(
    private val view: ViewGroup,
    private val nestedScrollView: NestedScrollView,
    private val threshold: Int,
    @DimenRes private val elevationRes: Int
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // The dimension is re-read on every scroll event; with threshold 0, any downward scroll
        // lifts the view. It only reacts after being registered on a ViewTreeObserver.
        view.elevation = when {
            nestedScrollView.scrollY <= threshold -> 0f
            else -> view.resources.getDimension(elevationRes)
        }
    }
}
