/*
 * Dispatches a click on a list row to a static handler, chosen by the kind given at construction.
 * Kind 0 calls ChatBotViewHolder.handleClick, and any other value calls the popup multi-select
 * holder's onPopupViewClick. The stored holder is cast to that handler's own type, so it must
 * match the kind or the cast throws.
 */
package ru.zalvitia.smartstaff.ui.chat_bots;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.zalvitia.smartstaff.ui.workflow.ui_components.PopupMultiSelect;

public final class ChatBotClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public  ChatBotClickListener(RecyclerView.ViewHolder viewHolder, int i) {
        this.kind = i;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder;
        switch(this.kind) {
            case 0:
                viewHolder = this.holder;
                ChatBotAdapter.ChatBotViewHolder.handleClick((ChatBotAdapter.ChatBotViewHolder) viewHolder, view);
                return;
            default:
                viewHolder = this.holder;
                PopupMultiSelect.PopupMultiSelectUiComponentViewHolder.onPopupViewClick((PopupMultiSelect.PopupMultiSelectUiComponentViewHolder) viewHolder, view);
                return;
        }
    }
}
