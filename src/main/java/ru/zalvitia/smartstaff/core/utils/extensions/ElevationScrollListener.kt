package ru.zalvitia.smartstaff.core.utils.extensions

import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class ElevationScrollListener(
    private val view: View,
    private val threshold: Int,
    @DimenRes private val elevationResId: Int,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy is the change of one scroll event, so any upward or horizontal-only scroll clears the
        // elevation.
        view.elevation = if (dy > threshold) {
            view.resources.getDimension(elevationResId)
        } else {
            0f
        }
    }
}
