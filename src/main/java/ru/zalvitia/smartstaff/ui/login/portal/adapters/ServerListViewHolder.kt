package ru.zalvitia.smartstaff.ui.login.portal.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemServerListBinding
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.utils.imageLoaderWithoutToken
import ru.zalvitia.smartstaff.utils.loadImage

class ServerListViewHolder(
    private val binding: ItemServerListBinding,
    var onServerSelected: (position: Int) -> Unit = {}
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(portal: PortalEntity, position: Int, selectedPosition: Int) {
        with(binding) {
            serverNameTextView.text = portal.name
            addressTextView.text = portal.host
            val imageUrl = portal.imageUrl
            if (imageUrl.startsWith("gs://")) logoImageView.loadImage(
                imageUrl = imageUrl,
                fallbackDrawableResId = R.drawable.ic_24_product,
                placeholderResId = R.drawable.ic_24_empty
            )
            else imageLoaderWithoutToken.enqueue(
                ImageRequest.Builder(logoImageView.context).apply {
                    c = imageUrl
                    target(logoImageView)
                    f(R.drawable.ic_24_empty)
                    c(R.drawable.ic_24_product)
                }.build()
            )
            // Set on every bind because recycled holders keep the previous row's checked state.
            selectRadioButton.isChecked = selectedPosition == position
            // The listener captures the position at bind time and is replaced on each rebind.
            itemView.setClickListenerWithFeedback { onServerSelected(position) }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ServerListViewHolder {
            return ServerListViewHolder(parent.inflateBinding(ItemServerListBinding::inflate))
        }
    }
}
