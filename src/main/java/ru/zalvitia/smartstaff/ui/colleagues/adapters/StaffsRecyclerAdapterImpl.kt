/*
 * Renders the colleagues list from a mixed list of IStaffItem rows, choosing a view type by row
 * class, and serves as the header source for StickyHeaderItemDecoration. setStaffs diffs the new
 * rows against a snapshot of the old ones and treats a change of search text as a content change,
 * so highlighted names redraw. Display mode and the selection limit are adapter-wide flags, read
 * when a row is bound or tapped. A tap on a staff row either opens the colleague or toggles its
 * checkbox in multi-selection mode; header rows report clicks through IStaffAdapterActions.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.itemdecoration.StickyHeaderItemDecoration
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.colleagues.models.FavoriteStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.GroupHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.ProductBossesItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffErrorItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffHeaderItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffLoadingItem
import ru.zalvitia.smartstaff.utils.selectImageLoader


/**
 * The colleagues list: favourites row, section titles, group and product headers (sticky), staff
 * rows, and the loading and error footers. Rows are diffed with IStaffItemDiffUtil.
 */
class StaffsRecyclerAdapter(
    context: Context,
    private val actions: IStaffAdapterActions,
    private val onRetryClick: () -> Unit,
    private val isPinAvailable: Boolean,
    private val isMultiSelectionEnabled: Boolean,
    private val isSimpleSelection: Boolean,
    private val onLimitExceeded: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.HeaderAdapter {

    /**
     * Every bind and header lookup reads rows from here by position; setStaffs keeps it matched to
     * the updates it dispatches.
     */
    val items: MutableList<IStaffItem> = mutableListOf()
    private val textHighlighter = TextHighlighter(context)
    /**
     * Never null; used for highlighting and compared in the diff.
     */
    private var searchText = ""
    private var isNumberDisplayingMode = false
    /**
     * True until the owner reports that the selection limit is reached.
     */
    private var isAdditionPossible = true

    /** Replaces the rows, dispatching only the changes, then runs [onCommitted]. */
    fun setStaffs(staffs: List<IStaffItem>, searchText: String?, onCommitted: () -> Unit) {
        // The diff is computed synchronously against this snapshot and staffs, before items is
        // replaced.
        val oldItems = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = staffs.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                IStaffItem.IStaffItemDiffUtil.areItemsTheSame(oldItems[oldPosition], staffs[newPosition])
            // When the search text changes, every matched row counts as changed so its highlight
            // redraws; e.g. going from "an" to "ann" rebinds all kept rows even when their data is
            // equal.
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                IStaffItem.IStaffItemDiffUtil.areContentsTheSame(oldItems[oldPosition], staffs[newPosition]) &&
                    this@StaffsRecyclerAdapter.searchText == searchText.orEmpty()
        })
        // The list and the search text are both updated before dispatch, because the binds that
        // the updates trigger read both.
        items.clear()
        items.addAll(staffs)
        this.searchText = searchText.orEmpty()
        diff.dispatchUpdatesTo(this)
        // Runs synchronously, after the updates are dispatched.
        onCommitted()
    }

    /** Staff rows show the internal phone number instead of the position. */
    @SuppressLint("NotifyDataSetChanged")
    fun setNumberDisplayingMode() {
        // Every staff row's second line changes, so the whole list rebinds.
        isNumberDisplayingMode = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPositionDisplayingMode() {
        // Switches staff rows back to showing the position and rebinds all rows.
        isNumberDisplayingMode = false
        notifyDataSetChanged()
    }

    /** When false, unchecked rows can no longer be checked: a tap reports the limit instead. */
    fun setIsAdditionPossible(isPossible: Boolean) {
        isAdditionPossible = isPossible
    }

    override fun getItemCount() = items.size

    /**
     * Any class not listed falls back to the staff type; onBindViewHolder fills such a row only if
     * it is a StaffItemPresentationModel.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is FavoriteStaffItem -> TYPE_FAVORITES
        is StaffHeaderItem -> TYPE_TITLE
        is GroupHeaderItem -> TYPE_GROUP_HEADER
        is ProductBossesItem -> TYPE_PRODUCT_HEADER
        is StaffLoadingItem -> TYPE_LOADING
        is StaffErrorItem -> TYPE_ERROR
        else -> TYPE_STAFF
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_FAVORITES -> FavoritesViewHolder(parent.inflateLayout(R.layout.item_staff_favorites), actions)
        TYPE_TITLE -> SimpleViewHolder(parent.inflateLayout(R.layout.item_staff_title))
        // Group header holders keep the parent list as a width source for binds that happen before
        // they are attached.
        TYPE_GROUP_HEADER -> GroupHeaderViewHolder(parent.inflateLayout(R.layout.item_staff_group_header), actions).also { it.listView = parent }
        // Product headers reuse the group header layout.
        TYPE_PRODUCT_HEADER -> ProductHeaderViewHolder(parent.inflateLayout(R.layout.item_staff_group_header), actions)
        TYPE_LOADING -> SimpleViewHolder(parent.inflateLayout(R.layout.item_loading))
        // The retry listener is set once at creation, since the error row has nothing to rebind.
        TYPE_ERROR -> SimpleViewHolder(parent.inflateLayout(R.layout.item_error)).also { holder ->
            holder.itemView.findViewById<View>(R.id.retryButton).setOnClickListener { onRetryClick() }
        }
        else -> StaffViewHolder(parent.inflateLayout(R.layout.item_staff))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and error rows need no binding, so they have no branch here.
        when (val item = items[position]) {
            is FavoriteStaffItem -> (holder as FavoritesViewHolder).bind(item)
            is StaffHeaderItem -> holder.itemView.findViewById<TextView>(R.id.titleTextView).text = item.titleRes
            is GroupHeaderItem -> (holder as GroupHeaderViewHolder).bind(item)
            is ProductBossesItem -> (holder as ProductHeaderViewHolder).bind(item)
            is StaffItemPresentationModel -> (holder as StaffViewHolder).bind(item)
        }
    }

    // Sticky headers: the group or product header of the section that holds a row.
    override fun isHeader(position: Int) =
        position in items.indices && (items[position] is GroupHeaderItem || items[position] is ProductBossesItem)

    /**
     * Both header kinds share one layout, so the decoration can draw either of them from it.
     */
    override fun getHeaderLayout(position: Int): Int? =
        if (isHeader(position)) R.layout.item_staff_group_header else null

    /**
     * Scans back from the row to the nearest header. E.g. for rows [title, group, staff, staff],
     * position 3 gives 1 and position 0 gives NO_POSITION. The cost grows with the distance to the
     * header.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int =
        (itemPosition downTo 0).firstOrNull { isHeader(it) } ?: RecyclerView.NO_POSITION

    /**
     * offset is not used. The pinned header copies title, count and arrow from the row at
     * headerPosition, and a product header always shows as expanded.
     */
    override fun bindHeaderData(headerView: View, headerPosition: Int, offset: Int) {
        when (val item = items.getOrNull(headerPosition)) {
            is GroupHeaderItem -> bindHeader(headerView, item.title, item.count, item.isCollapsed)
            is ProductBossesItem -> bindHeader(headerView, item.productName.orEmpty(), item.productStaffCount.toString(), false)
            else -> Unit
        }
    }

    private class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A nested horizontal list that receives the favourites through submitList on each bind.
     */
    private class FavoritesViewHolder(view: View, actions: IStaffAdapterActions) : RecyclerView.ViewHolder(view) {
        private val adapter = FavoriteStaffAdapter(actions)

        init {
            with(view.findViewById<RecyclerView>(R.id.favoritesRecyclerView)) {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@FavoritesViewHolder.adapter
            }
        }

        fun bind(item: FavoriteStaffItem) = adapter.submitList(item.staff)
    }

    private class GroupHeaderViewHolder(view: View, private val actions: IStaffAdapterActions) : RecyclerView.ViewHolder(view) {
        /**
         * Null before the first bind, so clicks do nothing until then.
         */
        private var header: GroupHeaderItem? = null
        /**
         * Set by the adapter at creation; gives the width while the row has no parent yet.
         */
        var listView: View? = null

        init {
            view.setOnClickListener { header?.let(actions::onHeaderClicked) }
            view.findViewById<View>(R.id.infoImageView).setOnClickListener { info ->
                header?.let { actions.showTooltip(it.title, info) }
            }
        }

        fun bind(item: GroupHeaderItem) {
            header = item
            bindHeader(itemView, item.title, item.count, item.isCollapsed)
            // The row is measured at the list's width; before the list is laid out the icon stays hidden.
            val listWidth = (itemView.parent as? View ?: listView)?.width ?: 0
            val infoImageView = itemView.findViewById<View>(R.id.infoImageView)
            if (listWidth > 0) infoImageView.updateVisibility(itemView, listWidth) else infoImageView.visibility = View.GONE
        }
    }

    /** A product header opens or closes its section like a group header; its bosses are not listed here. */
    class ProductHeaderViewHolder(view: View, actions: IStaffAdapterActions) : RecyclerView.ViewHolder(view) {
        /**
         * internal so the click listener created in init can read the product bound last.
         */
        internal var product: ProductBossesItem? = null

        init {
            // The listener receives the holder itself, so at click time it reads whichever product
            // is bound then, not the one bound at creation.
            view.setOnClickListener(ProductHeaderClickListener(actions, this))
        }

        fun bind(item: ProductBossesItem) {
            product = item
            bindHeader(itemView, item.productName.orEmpty(), item.productStaffCount.toString(), false)
        }

        companion object {
            @JvmStatic
            fun onHeaderClick(holder: ProductHeaderViewHolder, actions: IStaffAdapterActions, view: View) {
                // Clicks before the first bind are ignored.
                val product = holder.product ?: return
                // Passed on as a GroupHeaderItem made from the product's id, name and staff count
                // as text, so the owner handles both header kinds through one callback.
                actions.onHeaderClicked(GroupHeaderItem(product.id, product.productName.orEmpty(), product.productStaffCount.toString()))
            }
        }
    }

    /**
     * Inner, so it reads the adapter's flags and search text at the time of each bind or click.
     */
    private inner class StaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var staff: StaffItemPresentationModel? = null
        private val checkBox = view.findViewById<CheckBox>(R.id.checkBox)

        init {
            view.setOnClickListener {
                val staff = staff ?: return@setOnClickListener
                // In multi-selection mode a tap only toggles the checkbox and never opens the
                // colleague.
                if (isMultiSelectionEnabled) toggleChecked(staff) else actions.onItemSelected(staff)
            }
            view.setOnLongClickListener {
                // Pin, call and mail actions live in the bottom dialog, offered outside embedded mode.
                staff?.takeIf { isPinAvailable && !isSimpleSelection }?.let(actions::onBottomDialogCreated)
                // Returns true even when no dialog is offered, so a long press never also counts
                // as a tap.
                true
            }
        }

        private fun toggleChecked(staff: StaffItemPresentationModel) {
            // Rows disabled for selection ignore taps. At the limit, unchecking still works, while
            // an attempt to check reports the limit instead.
            if (staff.isDisableSelected) return
            if (!staff.isSelected && !isAdditionPossible) {
                onLimitExceeded()
                return
            }
            // The selection is written into the model object itself, so a rebind of the same item
            // keeps it. The checkbox is updated directly, without a rebind.
            staff.isSelected = !staff.isSelected
            checkBox.isChecked = staff.isSelected
            actions.onChecked(staff, staff.isSelected)
        }

        fun bind(item: StaffItemPresentationModel) {
            staff = item
            // The name is always highlighted. The second line is highlighted only in number mode;
            // the position is shown plain.
            itemView.findViewById<TextView>(R.id.nameTextView).text = textHighlighter.highlight(item.name, searchText)
            itemView.findViewById<TextView>(R.id.positionTextView).text =
                if (isNumberDisplayingMode) textHighlighter.highlight(item.workPhoneExt, searchText) else item.position
            // Checkbox visibility, state and enablement are set on every bind because holders are
            // reused across rows.
            checkBox.visibility = if (isMultiSelectionEnabled) View.VISIBLE else View.GONE
            checkBox.isChecked = item.isSelected
            checkBox.isEnabled = !item.isDisableSelected
            val avatar = itemView.findViewById<ImageView>(R.id.avatarImageView)
            // Each bind queues a new avatar load, with the default avatar as both placeholder and
            // error image.
            selectImageLoader().enqueue(
                ImageRequest.Builder(avatar.context)
                    .data(item.imageUrl)
                    .target(avatar)
                    .placeholder(item.defaultAvatarResId)
                    .error(item.defaultAvatarResId)
                    .build()
            )
        }
    }

    private companion object {
        /**
         * These view type ids need only be distinct, since they are private to this adapter.
         */
        const val TYPE_STAFF = 0
        const val TYPE_FAVORITES = 1
        const val TYPE_TITLE = 2
        const val TYPE_GROUP_HEADER = 3
        const val TYPE_PRODUCT_HEADER = 4
        const val TYPE_LOADING = 5
        const val TYPE_ERROR = 6
    }
}

/** Fills a header row: title, staff count and the open/closed arrow. */
private fun bindHeader(view: View, title: String, count: String, isCollapsed: Boolean) {
    view.findViewById<TextView>(R.id.textHead).text = title
    view.findViewById<TextView>(R.id.countTextView).text = count
    // The arrow sits at 0 degrees when the section is collapsed and at 180 when it is expanded.
    view.findViewById<View>(R.id.arrowImageView).rotation = if (isCollapsed) 0f else 180f
}
