/*
 * Each scroll sets the shadow decoration's isScrolled flag to whether the list can still scroll
 * up, that is, whether it is away from its top.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import androidx.recyclerview.widget.RecyclerView

class ShadowScrollListener(private val decoration: StickyHeaderWithShadowDecoration) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        decoration.isScrolled = recyclerView.canScrollVertically(-1)
    }
}
