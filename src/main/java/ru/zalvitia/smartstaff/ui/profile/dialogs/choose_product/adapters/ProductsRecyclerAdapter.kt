/*
 * Renders a list of products as rows and passes the tapped product to the callback it was built
 * with. setProducts replaces the whole list and redraws every row. Each holder fills in the name
 * and a fixed type label, and loads the icon through Coil with the loader from selectImageLoader.
 * If that load fails, it falls back to a default store image whose URL is worked out once per
 * adapter from PortalsRepository. The last row hides its divider.
 */
package ru.zalvitia.smartstaff.ui.profile.dialogs.choose_product.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ru.zalvitia.smartstaff.databinding.ItemProductLiteBinding
import app.localdb.Product
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.utils.loadFromFirebaseStorage
import ru.zalvitia.smartstaff.utils.selectImageLoader

class ProductsRecyclerAdapter(
    private val onItemClick: (item: Product) -> Unit,
) : RecyclerView.Adapter<ProductsRecyclerAdapter.ProductViewHolder>() {

    // ------------------------ СПРАВОЧНИКИ

    private var products: List<Product> = emptyList()

    // ------------------------ ПОЛЯ И СВОЙСТВА

    private val defaultGoogleStoreImageUrl = PortalsRepository.getGoogleStoreImageUrlByPortalUrl(
        PortalsRepository.getAcceptedPortalUrl()
    )

    override fun getItemCount() = products.size

    /**
     * Redraws every row instead of computing a diff. The annotation only silences the lint warning
     * about that.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setProducts(products: List<Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    // ------------------------ РЕАЛИЗАЦИЯ RECYCLER VIEW ADAPTER

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // isLastItem is true only for the final index: with 4 products, position 3 gets true and
        // positions 0–2 get false.
        holder.bind(
            product = products[position],
            isLastItem = (position == products.size - 1)
        )
    }

    /**
     * Every holder shares the same fallback URL and click callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(
            parent.inflateBinding(ItemProductLiteBinding::inflate),
            defaultGoogleStoreImageUrl = defaultGoogleStoreImageUrl,
            onItemClick = onItemClick
        )

    // ------------------------ HOLDER

    class ProductViewHolder(
        private val binding: ItemProductLiteBinding,
        internal val defaultGoogleStoreImageUrl: String,
        private val onItemClick: (item: Product) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        // Taken from the inflated row, so they match the host's theme and configuration.
        private val resources = this.itemView.resources
        internal val context = this.itemView.context

        fun bind(product: Product, isLastItem: Boolean) = with(binding) {
            nameTextView.text = product.name
            typeTextView.text = resources.getString(R.string.profile_products_list_product_type)

            val iconImageSource = product.iconUrl
            // A grey circle shows while the icon loads. Holders are reused, so each bind starts a
            // fresh request.
            logoImageView.load(iconImageSource, selectImageLoader()) {
                placeholder(R.drawable.circle_light_grey)
                // A successful load is tinted. On error the tint is cleared first, so the fallback
                // image is not tinted by a color filter left from an earlier row.
                listener(
                    onError = { _, _ ->
                        logoImageView.clearColorFilter()
                        logoImageView.loadFromFirebaseStorage(defaultGoogleStoreImageUrl)
                    },
                    onSuccess = { _, _ ->
                        logoImageView.setColorFilter(
                            ContextCompat.getColor(this@ProductViewHolder.context, R.color.image_tint_color)
                        )
                    }
                )
            }

            // Both branches are needed because a recycled row may still have GONE from a previous
            // last-item binding.
            if (isLastItem) divider.visibility = View.GONE
            else divider.visibility = View.VISIBLE

            // The listener is set again on each bind so the click reports the product now shown,
            // not the one the row held before.
            itemView.setClickListenerWithFeedback { onItemClick(product) }
        }

    }

}
