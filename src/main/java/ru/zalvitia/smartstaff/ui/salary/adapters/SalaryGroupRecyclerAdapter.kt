/*
 * Shows a flat list of salary entries in a RecyclerView, with one row layout for each kind of
 * entry. getItemViewType turns each entry's subtype into an integer code, onCreateViewHolder turns
 * that code into a holder over the matching inflated binding, and onBindViewHolder casts the entry
 * back to the subtype that holder expects. All three methods must keep the same pairing, or a cast
 * during binding fails. ListAdapter diffs each submitted list with SalaryContentItemDiffCallback
 * before it updates rows.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupBoldDividerBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupContentBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupGeneralDataBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupThinDividerBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupTimeSheetBinding
import ru.zalvitia.smartstaff.databinding.ItemSalaryGroupTitleBinding

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.salary.model.SalaryContentItem

class SalaryGroupRecyclerAdapter :
    ListAdapter<SalaryContentItem, SalaryGroupViewHolder>(SalaryContentItemDiffCallback()) {

    /**
     * Each branch pairs a code from getItemViewType with one binding, and the holder kind chosen
     * here decides which cast onBindViewHolder makes. A code with no branch ends in
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalaryGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_TIME_SHEET -> SalaryGroupViewHolder.TimeSheetViewHolder(
                parent.inflateBinding(ItemSalaryGroupTimeSheetBinding::inflate)
            )
            VIEW_TYPE_GENERAL_DATA -> SalaryGroupViewHolder.GeneralDataViewHolder(
                parent.inflateBinding(ItemSalaryGroupGeneralDataBinding::inflate)
            )
            VIEW_TYPE_TITLE -> SalaryGroupViewHolder.TitleViewHolder(
                parent.inflateBinding(ItemSalaryGroupTitleBinding::inflate)
            )
            VIEW_TYPE_CONTENT -> SalaryGroupViewHolder.ContentViewHolder(
                parent.inflateBinding(ItemSalaryGroupContentBinding::inflate)
            )
            VIEW_TYPE_THIN_DIVIDER -> SalaryGroupViewHolder.ThinDivider(
                parent.inflateBinding(ItemSalaryGroupThinDividerBinding::inflate)
            )
            VIEW_TYPE_BOLD_DIVIDER -> SalaryGroupViewHolder.BoldDivider(
                parent.inflateBinding(ItemSalaryGroupBoldDividerBinding::inflate)
            )
            else -> throw IllegalStateException("No such viewType: $viewType")
        }
    }

    /**
     * Group entries use the title layout. Any subtype not matched by the earlier branches is shown
     * as a bold divider, so a new subtype added without its own branch renders that way rather
     * than failing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SalaryContentItem.TimeSheet -> VIEW_TYPE_TIME_SHEET
            is SalaryContentItem.GeneralData -> VIEW_TYPE_GENERAL_DATA
            is SalaryContentItem.Group -> VIEW_TYPE_TITLE
            is SalaryContentItem.Content -> VIEW_TYPE_CONTENT
            is SalaryContentItem.ThinDivider -> VIEW_TYPE_THIN_DIVIDER
            else -> VIEW_TYPE_BOLD_DIVIDER
        }
    }

    /**
     * Divider holders reach the empty else branch because they carry no data to bind. For example,
     * a Content entry gets code 3, so its holder is a ContentViewHolder and the cast to Content
     * holds.
     */
    override fun onBindViewHolder(holder: SalaryGroupViewHolder, position: Int) {
        when (holder) {
            is SalaryGroupViewHolder.TimeSheetViewHolder -> {
                holder.bind(getItem(position) as SalaryContentItem.TimeSheet)
            }
            is SalaryGroupViewHolder.GeneralDataViewHolder -> {
                holder.bind(getItem(position) as SalaryContentItem.GeneralData)
            }
            is SalaryGroupViewHolder.ContentViewHolder -> {
                holder.bind(getItem(position) as SalaryContentItem.Content)
            }
            is SalaryGroupViewHolder.TitleViewHolder -> {
                holder.bind(getItem(position) as SalaryContentItem.Group)
            }
            else -> {}
        }
    }

    /**
     * The codes only need to be distinct. They stay private because they pass only between
     * getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_TIME_SHEET = 0
        private const val VIEW_TYPE_GENERAL_DATA = 1
        private const val VIEW_TYPE_TITLE = 2
        private const val VIEW_TYPE_CONTENT = 3
        private const val VIEW_TYPE_THIN_DIVIDER = 4
        private const val VIEW_TYPE_BOLD_DIVIDER = 5
    }
}
