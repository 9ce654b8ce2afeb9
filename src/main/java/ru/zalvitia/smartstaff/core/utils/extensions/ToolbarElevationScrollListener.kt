/*
 * Scroll listener for a plain ScrollView that sets a Toolbar's elevation to zero while scrollY is
 * at or below threshold and to the elevation dimension beyond it.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.Toolbar

class ToolbarElevationScrollListener(
    private val view: Toolbar,
    private val scrollView: ScrollView,
    private val threshold: Int,
    @DimenRes private val elevationRes: Int
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // The elevation is assigned on every scroll callback, even when the value does not change.
        view.elevation = when {
            scrollView.scrollY <= threshold -> 0f
            else -> view.resources.getDimension(elevationRes)
        }
    }
}
