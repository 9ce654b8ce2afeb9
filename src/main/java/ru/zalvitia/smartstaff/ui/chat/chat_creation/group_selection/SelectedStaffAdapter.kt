/*
 * Shows the currently selected staff as avatars in a RecyclerView list, diffed with
 * StaffItemPresentationModel.DiffUtilCallback. Each row has a remove icon that hands that row's
 * current item to the onStaffRemoved callback.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemSelectedStaffBinding
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.utils.selectImageLoader

class SelectedStaffAdapter(
    private val onStaffRemoved: (StaffItemPresentationModel) -> Unit
) : ListAdapter<StaffItemPresentationModel, SelectedStaffAdapter.SelectedStaffViewHolder>(
    StaffItemPresentationModel.DiffUtilCallback
) {
    class SelectedStaffViewHolder(
        private val binding: ItemSelectedStaffBinding,
        private val onStaffRemoved: (StaffItemPresentationModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null until the first onBind, so a tap before binding does nothing.
         */
        private var staffItem: StaffItemPresentationModel? = null
        init {
            // The listener is set once per holder and reads staffItem when tapped, so it always
            // refers to whatever item is bound at that moment.
            binding.removeStaffImageView.setClickListenerWithFeedback {
                staffItem?.let(onStaffRemoved) ?: return@setClickListenerWithFeedback
            }
        }
        fun onBind(item: StaffItemPresentationModel) {
            // Holders are reused, so this must be replaced on every bind or removal would target
            // an earlier item.
            staffItem = item
            // The default avatar is shown both while the image loads and if loading fails.
            binding.avatar.load(item.imageUrl, selectImageLoader()) {
                placeholder(item.defaultAvatarResId)
                error(item.defaultAvatarResId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SelectedStaffViewHolder(
            binding = parent.inflateBinding(ItemSelectedStaffBinding::inflate),
            onStaffRemoved = onStaffRemoved
        )

    override fun onBindViewHolder(holder: SelectedStaffViewHolder, position: Int) =
        holder.onBind(getItem(position))
}
