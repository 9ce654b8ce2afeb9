package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerView
import ru.zalvitia.smartstaff.ui.colleagues.adapters.StaffsRecyclerAdapter

/**
 * Adds a blurred shadow under the sticky header while the list is scrolled away from its top.
 */
class StickyHeaderWithShadowDecoration(
    recyclerView: PagingRecyclerView,
    listener: StaffsRecyclerAdapter,
    onClick: StickyHeaderItemDecoration.HeaderClickListener
) : StickyHeaderItemDecoration(recyclerView, listener, onClick) {

    /**
     * Set by ShadowScrollListener and read by the base class on every draw.
     */
    var isScrolled = false
    private val shadowElevation = AppState.applicationResources.getDimension(R.dimen.toolbar_elevation)

    init {
        recyclerView.i(ShadowScrollListener(this))
    }
    /**
     * The blur radius is the toolbar elevation, read once at construction.
     */
    val paint by lazy {
        Paint().apply {
            maskFilter = BlurMaskFilter(shadowElevation, BlurMaskFilter.Blur.SOLID)
        }
    }
}
