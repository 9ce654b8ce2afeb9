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
        // The total vertical scroll offset is compared, so the elevation stays while the content
        // is scrolled away from the top.
        view.elevation = if (recyclerView.computeVerticalScrollOffset() > threshold) {
            view.resources.getDimension(elevationResId)
        } else {
            0f
        }
    }
}
