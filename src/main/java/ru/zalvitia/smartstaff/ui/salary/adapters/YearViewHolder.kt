/*
 * Binds one year badge: it shows the year, activates the badge when it equals the selected year,
 * and reports clicks through two optional callbacks.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.databinding.BadgeStatefulBinding

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class YearViewHolder(
    private val binding: BadgeStatefulBinding,
    var onBadgeClick: ((Int) -> Unit)? = null,
    var yearSelectedListener: OnUpdateYearBadgeListener? = null

) : RecyclerView.ViewHolder(binding.root) {

    interface OnUpdateYearBadgeListener {
        fun onSelectYear(year: Int)
    }

    fun bind(year: Int, selectedYear: Int?) {
        // A null selectedYear leaves every badge inactive.
        binding.container.isActivated = selectedYear != null && year == selectedYear
        binding.termTextView.text = year.toString()
        // The click handler is replaced on every bind, so a recycled holder reports the year from
        // its latest bind. The interface listener fires before the lambda.
        itemView.setClickListenerWithFeedback {
            yearSelectedListener?.onSelectYear(year)
            onBadgeClick?.invoke(year)
        }
    }

    companion object {

        fun create(
            parent: ViewGroup
        ): YearViewHolder {
            // Both callbacks start as null, and the caller assigns them after create() for clicks
            // to be reported.
            val binding = parent.inflateBinding(BadgeStatefulBinding::inflate)

            return YearViewHolder(binding)
        }
    }
}
