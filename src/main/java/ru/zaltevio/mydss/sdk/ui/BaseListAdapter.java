/*
 * Base RecyclerView adapter that keeps the item list, the owning fragment, the SDK resource
 * settings from MyDss.getCache() and a context from _MyDssCore. Subclasses supply the view holders
 * and the binding.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<
        ITEM,
        FRAGMENT extends BaseDssFragment<?>,
        VIEW_HOLDER extends BaseViewHolder>
        extends RecyclerView.Adapter<VIEW_HOLDER> {
    public final DssResourceIds settings;
    public final List<ITEM> items;
    public final FRAGMENT fragment;
    public final Context context;

    public BaseListAdapter(List<ITEM> items, FRAGMENT fragment) {
        this.settings = MyDss.getCache();
        this.items = items;
        this.fragment = fragment;
        this.context = _MyDssCore.getContext();
    }

    //-------------------------------------------------------

    @Override
    public final int getItemCount() {
        // The list is held by reference, so items added to or removed from it change this count;
        // RecyclerView must still be notified of such changes.
        return items.size();
    }
}
