/*
 * Adds a blurred shadow to the sticky header. A scroll listener keeps isScrolled current, and the
 * base class draws with paint only while that flag is true. The blur radius is the toolbar
 * elevation dimension, and the paint is built on first use.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.PagingRecyclerView

class StickyHeaderWithShadowDecoration(
    recyclerView: PagingRecyclerView,
    listener: StickyHeaderItemDecoration.HeaderAdapter,
    onClick: StickyHeaderItemDecoration.HeaderClickListener
) : StickyHeaderItemDecoration(recyclerView, listener, onClick) {

    var isScrolled = false
    internal val shadowElevation = AppState.applicationResources.getDimension(R.dimen.toolbar_elevation)

    init {
        recyclerView.addOnScrollListener(ShadowScrollListener(this))
    }
    val paint by lazy {
        Paint().apply {
            maskFilter = BlurMaskFilter(shadowElevation, BlurMaskFilter.Blur.SOLID)
        }
    }
}
