/*
 * Binds a simple action row: the icon, the title, a money value with a ruble suffix string, a
 * trend percentage and a click callback. The money text turns red when the value string starts
 * with a minus sign. Otherwise it returns to the colors captured at construction. As in the
 * employee-count holder, the last row hides its divider and changes its padding, and other rows
 * restore the saved padding.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.text.DecimalFormat

import kotlin.math.abs

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.product_detail.models.ActionItem
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending
import ru.zalvitia.smartstaff.utils.extensions.gone

class SimpleActionViewHolder(
    view: View,
    private val onActionItemClicked: (ActionItem) -> Unit
): ProductActionItemViewHolder(view) {

    /**
     * Saved from the inflated layout so that a row recycled after showing a negative value can
     * drop the red color.
     */
    private val defaultMoneyColors = view.findViewById<TextView>(R.id.tvMoney).textColors
    private val defaultPaddingLeft = view.paddingLeft
    private val defaultPaddingRight = view.paddingRight
    private val defaultPaddingBottom = view.paddingBottom

    fun bind(actionItem: ActionItem.Simple, lastItem: Boolean = false) {
        with(itemView) {
            findViewById<ImageView>(R.id.imgInformation).setImageDrawable(actionItem.image)
            findViewById<TextView>(R.id.tvTitle).text = actionItem.title.titleString
            findViewById<TextView>(R.id.tvMoney).text = "${actionItem.value}${applicationResources().getString(R.string.rub)}"
            // The sign is checked on the raw string, so "-150" turns red, while "150" and an empty
            // value keep the default colors.
            if (actionItem.value.firstOrNull() == '-') {
                findViewById<TextView>(R.id.tvMoney).setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
            } else {
                findViewById<TextView>(R.id.tvMoney).setTextColor(defaultMoneyColors)
            }
            // The listener is set on each bind so it captures the current item, not the item a
            // recycled holder showed first.
            itemView.setClickListenerWithFeedback(click = { onActionItemClicked(actionItem) })

            // The icon alone shows the direction, because abs strips the minus from the percent.
            // For example, -3.456 formats as "3.46" with the pattern #.##. A comma decimal
            // separator from the locale is replaced by a dot, which gives "3.46%".
            when (actionItem.trending) {
                Trending.TRENDING_UP -> {
                    findViewById<TextView>(R.id.tvTrending).text = "${DecimalFormat("#.##").format(abs(actionItem.percent)).replace(',', '.')}%"
                    findViewById<TextView>(R.id.tvTrending).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trending_up, 0 ,0 ,0)
                }
                Trending.TRENDING_DOWN -> {
                    findViewById<TextView>(R.id.tvTrending).text = "${DecimalFormat("#.##").format(abs(actionItem.percent)).replace(',', '.')}%"
                    findViewById<TextView>(R.id.tvTrending).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trending_down, 0 ,0 ,0)
                }
                else -> {}
            }

            // Same last-row handling as in the employee-count holder: the divider is hidden, the
            // side padding is zeroed and the bottom padding comes from the dimension resource.
            if (lastItem) {
                findViewById<View>(R.id.divider).gone()
                setPadding(
                    0,
                    paddingTop,
                    0,
                    applicationResources().getDimension(R.dimen.product_detail_table_item_padding).toInt()
                )
            } else {
                findViewById<View>(R.id.divider).visibility = View.VISIBLE
                setPadding(defaultPaddingLeft, paddingTop, defaultPaddingRight, defaultPaddingBottom)
            }
        }
    }
}
