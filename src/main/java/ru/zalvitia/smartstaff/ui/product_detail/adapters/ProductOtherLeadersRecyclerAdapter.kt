/*
 * Shows a product's other leaders as rows with an avatar and a name. The whole list is replaced
 * through updateLeadershipColleagues, and every row is then redrawn. Each row loads the
 * colleague's image over a default avatar. A click passes the colleague's id to the callback the
 * adapter was built with.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel
import ru.zalvitia.smartstaff.databinding.ItemProductOtherLeaderBinding
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * The product's other leaders in a row: avatar and name; a click hands on the colleague's id.
 */
class ProductOtherLeadersRecyclerAdapter(
    private val onColleagueClicked: (String) -> Unit,
) : RecyclerView.Adapter<ProductOtherLeadersRecyclerAdapter.LeaderViewHolder>() {

    private var colleagues: List<StaffShortNetworkModel> = emptyList()

    /**
     * Swaps in the new list reference and redraws every row. There is no diffing, so an empty list
     * simply clears the row.
     */
    fun updateLeadershipColleagues(colleagues: List<StaffShortNetworkModel>) {
        this.colleagues = colleagues
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = colleagues.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LeaderViewHolder(parent.inflateBinding(ItemProductOtherLeaderBinding::inflate))

    override fun onBindViewHolder(holder: LeaderViewHolder, position: Int) {
        holder.bind(colleagues[position])
    }

    inner class LeaderViewHolder(private val binding: ItemProductOtherLeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The default avatar is looked up on every bind. It serves both while the image loads and
         * when loading fails, so a missing or broken imageURL still shows an avatar.
         */
        fun bind(colleague: StaffShortNetworkModel) {
            val defaultAvatar = ResourcesCompat.getDrawable(
                itemView.resources,
                DefaultAvatarDelegate.getDefaultAvatarDrawableIdByGender(),
                null
            )
            binding.avatarImageView.load(colleague.imageURL, imageLoader = selectImageLoader()) {
                placeholder(defaultAvatar)
                error(defaultAvatar)
            }
            binding.nameTextView.text = colleague.name
            // The listener is set again on each bind so that it captures this colleague. A
            // colleague whose id is blank gets no callback.
            itemView.setClickListenerWithFeedback {
                if (colleague.id.isNotBlank()) onColleagueClicked(colleague.id)
            }
        }
    }
}
