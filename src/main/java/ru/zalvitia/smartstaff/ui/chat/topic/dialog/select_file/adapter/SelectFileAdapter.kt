/*
 * Shows file source rows in a list. Every row uses the single item_select_file layout, and the
 * constructor's click callback is handed to each view holder, which reports the clicked row's
 * SelectFileItemType.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.select_file.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class SelectFileAdapter(
    private val onClickListener: (SelectFileItemType) -> Unit
) : ListAdapter<SelectFileItemPresentationModel, SelectFileViewHolder>(EqualityDiffCallback()) {

    /**
     * Each bind only swaps the model in the holder, so click handling is never re-registered.
     */
    override fun onBindViewHolder(
        holder: SelectFileViewHolder,
        position: Int
    ) = holder.bind(getItem(position))

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = SelectFileViewHolder(
        view = parent.inflateLayout(R.layout.item_select_file),
        onClickListener = onClickListener
    )
}
