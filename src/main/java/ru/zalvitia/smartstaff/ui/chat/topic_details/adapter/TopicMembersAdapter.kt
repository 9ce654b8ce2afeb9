/*
 * Shows topic members, an add-members row, and paging loading and error rows in one RecyclerView.
 * Each item's viewType ordinal is reported as the RecyclerView view type. onCreateViewHolder turns
 * that number back into the enum to choose a layout and holder, and onBindViewHolder casts the
 * holder to match the item's class. Click callbacks and the role object are handed to holders when
 * they are created. List diffs come from PagingDiffCallback.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ErrorItemBinding
import app.binding.LoadingItemBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.AddMemberPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.ErrorItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.LoadingItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.MemberAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicMemberPresentationModel
import ru.zalvitia.smartstaff.utils.PagingDiffCallback

class TopicMembersAdapter(
    private val myChatMemberRoleEntity: ChatMemberRoleEntity,
    private val onProfileClick: (String) -> Unit,
    private val onDeleteClick: (TopicMemberPresentationModel) -> Unit,
    private val onAddMemberClick: () -> Unit,
    private val onRetryRequestPage: () -> Unit
) : ListAdapter<MemberAdapterItemPresentationModel, RecyclerView.ViewHolder>(PagingDiffCallback()) {

    /**
     * Reordering MemberViewType entries changes these numbers but stays consistent, because
     * onCreateViewHolder decodes them with the same enum.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the item class reports the matching viewType, and a mismatch throws
        // ClassCastException. Loading and error rows carry no item data, so those branches only
        // cast.
        when (val item = getItem(position)) {
            is TopicMemberPresentationModel -> (holder as MemberViewHolder).bind(item)
            is AddMemberPresentationModel -> (holder as AddMemberViewHolder).bind(item)
            is LoadingItem -> holder as LoadingViewHolder
            is ErrorItem -> holder as ErrorViewHolder
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Indexing values() throws for any number outside the enum's ordinals.
        val itemViewType = MemberViewType.values()[viewType]
        // The view is inflated from the type's layout first, then wrapped by that type's holder.
        // Loading and error rows go through view bindings.
        return parent.inflateLayout(itemViewType.layout).let { view ->
            when (itemViewType) {
                MemberViewType.MEMBER -> MemberViewHolder(view, myChatMemberRoleEntity, onProfileClick, onDeleteClick)
                MemberViewType.ADD_MEMBERS -> AddMemberViewHolder(view, onAddMemberClick)
                MemberViewType.LOADING -> LoadingViewHolder(LoadingItemBinding.bind(view))
                MemberViewType.ERROR -> ErrorViewHolder(ErrorItemBinding.bind(view), onRetryRequestPage)
            }
        }
    }

    /**
     * Each view type owns its row layout. Declaration order sets the ordinals used as view type
     * numbers.
     */
    enum class MemberViewType(@LayoutRes val layout: Int) {
        MEMBER(R.layout.item_topic_colleague),
        ADD_MEMBERS(R.layout.item_topic_add_collegue),
        LOADING(R.layout.item_loading),
        ERROR(R.layout.item_error)
    }
}
