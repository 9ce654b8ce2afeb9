/*
 * Shows Product rows in a RecyclerView through ListAdapter, which diffs submitted lists with the
 * callback below. Each view holder keeps the Product it last bound. Its click listener, registered
 * once, reads that product at click time and passes its id and workflow URL to onItemClick.
 * Binding fills the name, balance and staff texts, and styles the balance chip by the sign of the
 * balance. The owner must assign onItemClick before any row is clicked.
 */
package ru.zalvitia.smartstaff.ui.products

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.localdb.Product
import java.text.NumberFormat
import kotlin.properties.Delegates
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemProductBinding
import ru.zalvitia.smartstaff.utils.workflow.IllegalUiComponentTypeException

class ProductsAdapter : ListAdapter<Product, ProductsAdapter.ProductsViewHolder>(object : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
        return oldItem.id == newItem.id
    }
}) {
    // Reading this before it is assigned throws IllegalStateException, so the first click would
    // crash if it was never set.
    var onItemClick by Delegates.notNull<(productId: String, workflowUrl: String) -> Unit>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsViewHolder {
        val binding = parent.inflateBinding(ItemProductBinding::inflate)
        return ProductsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductsViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProductsViewHolder(private val binding: ItemProductBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, so a click before then does nothing; later binds overwrite it
         * when the holder is recycled.
         */
        private var item: Product? = null
        init {
            // Registered once per holder but reads item when clicked, so a recycled holder reports
            // the product it currently shows.
            itemView.setClickListenerWithFeedback {
                // A product with a null workflowUrl throws IllegalUiComponentTypeException
                // carrying its id instead of invoking onItemClick.
                item?.let { product ->
                    onItemClick(product.id, product.workflowUrl ?: throw IllegalUiComponentTypeException(product.id))
                }
            }
        }

        fun bind(item: Product) {
            this.item = item
            val context = binding.root.context
            binding.apply {
                // A null name falls back to the generic product string.
                tvProductName.text = item.name ?: BasicApp.context.getString(R.string.product)

                val balance = item.balance
                val tvBalance = binding.tvBalance
                // Only strictly negative balances get the error tint, background and text colour;
                // zero counts as non-negative.
                if (balance < 0.0) {
                    TextViewCompat.setCompoundDrawableTintList(
                        tvBalance,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.statusColorFillError))
                    )
                    tvBalance.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_products_chips_negative, null)
                    tvBalance.setTextColor(ResourcesCompat.getColor(context.resources, R.color.statusColorTextError, null))

                } else {
                    // Both branches set the same three properties, so a recycled view never keeps
                    // the previous row's styling.
                    TextViewCompat.setCompoundDrawableTintList(
                        tvBalance,
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.iconColorMain))
                    )
                    tvBalance.background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_product_chips, null)
                    tvBalance.setTextColor(ResourcesCompat.getColor(context.resources, R.color.textColorTertiary, null))
                }

                // Formatted with the default-locale NumberFormat, then followed directly by the
                // currency string with no separator added.
                tvBalance.text =
                    "${NumberFormat.getInstance().format(item.balance)}${BasicApp.context.getString(R.string.rub)}"
                // Joined as orgStaffCount, the "of" string, then staffCount; for example, 3 and 10
                // give "3", that string, "10".
                tvEmployees.text =
                    "${item.orgStaffCount}${BasicApp.context.getString(R.string.of)}${item.staffCount}"
            }
        }
    }
}
