/*
 * Binds an employee-count row in the product action list: the icon, the title, the current value
 * and the maximum count. The padding captured at construction lets a recycled row return to its
 * layout padding after it was bound as the last row. In that last-row case the divider is hidden
 * and the side padding drops to zero.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.ui.product_detail.models.ActionItem
import ru.zalvitia.smartstaff.utils.extensions.gone

class EmployeeCountActionViewHolder(
    view: View
): ProductActionItemViewHolder(view) {

    /**
     * Captured once from the inflated layout, before any bind changes the padding, so the else
     * branch can restore it.
     */
    private val defaultPaddingLeft = view.paddingLeft
    private val defaultPaddingRight = view.paddingRight
    private val defaultPaddingBottom = view.paddingBottom

    fun bind(actionItem: ActionItem.EmployeeCount, lastItem: Boolean = false) {
        with(itemView) {
            findViewById<ImageView>(R.id.imgInformation).setImageDrawable(actionItem.image)
            findViewById<TextView>(R.id.tvTitle).text = actionItem.title.titleString
            findViewById<TextView>(R.id.tvEmployees).text = actionItem.value
            findViewById<TextView>(R.id.tvMaxEmployees).text = actionItem.maxCount.toString()

            // For the last row, the horizontal padding becomes 0 and the bottom padding comes from
            // a dimension resource. The top padding is never changed.
            if (lastItem) {
                findViewById<View>(R.id.divider).gone()
                setPadding(0, paddingTop, 0, applicationResources().getDimension(R.dimen.product_detail_table_item_padding).toInt())
            } else {
                // Rows are recycled, so the divider must be shown again explicitly after an
                // earlier last-row bind hid it.
                findViewById<View>(R.id.divider).visibility = View.VISIBLE
                setPadding(defaultPaddingLeft, paddingTop, defaultPaddingRight, defaultPaddingBottom)
            }
        }
    }
}
