package ru.zalvitia.smartstaff.ui.login.portal.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemServerListBinding
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.utils.coilImageLoaderWithoutToken
import ru.zalvitia.smartstaff.utils.loadFromFirebaseStorage

class ServerListViewHolder(
    private val binding: ItemServerListBinding,
    var onServerSelected: (position: Int) -> Unit = {}
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(portal: PortalEntity, position: Int, selectedPosition: Int) {
        with(binding) {
            serverNameTextView.text = portal.name
            addressTextView.text = portal.host
            val imageUrl = portal.imageUrl
            if (imageUrl.startsWith("gs://")) logoImageView.loadFromFirebaseStorage(
                imageUrl,
                placeholderRes = R.drawable.ic_24_empty,
                errorRes = R.drawable.ic_24_product
            )
            else coilImageLoaderWithoutToken.enqueue(
                ImageRequest.Builder(logoImageView.context).apply {
                    data(imageUrl)
                    target(logoImageView)
                    placeholder(R.drawable.ic_24_empty)
                    error(R.drawable.ic_24_product)
                }.build()
            )
            // The checked state is set on every bind, so a recycled holder does not keep an
            // earlier row's check.
            selectRadioButton.isChecked = selectedPosition == position
            // The click reads the row's current position: a row moved by a new list is not rebound.
            itemView.setClickListenerWithFeedback { onServerSelected(bindingAdapterPosition) }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ServerListViewHolder {
            return ServerListViewHolder(parent.inflateBinding(ItemServerListBinding::inflate))
        }
    }
}
