/*
 * Binds a header row to its actions interface. Each click passes the stored view holder, the
 * actions object and the clicked view to the holder class's static onHeaderClick. Both references
 * are set once at construction and never change.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters;

import android.view.View;

public final class ProductHeaderClickListener implements View.OnClickListener {
    public final StaffsRecyclerAdapter.ProductHeaderViewHolder holder;
    public final IStaffAdapterActions iStaffAdapterActions;

    public  ProductHeaderClickListener(IStaffAdapterActions iStaffAdapterActions, StaffsRecyclerAdapter.ProductHeaderViewHolder productHeaderViewHolder) {
        this.holder = productHeaderViewHolder;
        this.iStaffAdapterActions = iStaffAdapterActions;
    }

    @Override
    public final void onClick(View v) {
        StaffsRecyclerAdapter.ProductHeaderViewHolder.onHeaderClick(this.holder, this.iStaffAdapterActions, v);
    }
}
