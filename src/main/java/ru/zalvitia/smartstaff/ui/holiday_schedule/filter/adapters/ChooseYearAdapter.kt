/*
 * Shows a selectable list of year badges for the holiday schedule filter, newest first. Clicking a
 * badge passes its year through the adapter's shared listener into selectedYear and redraws every
 * row, so only the badge equal to selectedYear is activated; callers read selectedYear for the
 * choice.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.filter.adapters

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.MessagingAnalytics
import java.util.Calendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.R.id as ViewIds

class ChooseYearAdapter : RecyclerView.Adapter<ChooseYearAdapter.ChooseYearViewHolder>() {

    companion object {
        private const val MIN_YEAR = 2017
    }

    /**
     * Computed once when the adapter is created, from next calendar year down to MIN_YEAR
     * inclusive, giving currentYear + 2 − MIN_YEAR rows; the range does not move if the year
     * changes while the adapter lives.
     */
    private val years = generateListYears()

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(year: Int) {
            selectedYear = year
            notifyDataSetChanged()
        }
    }

    /**
     * Starts at -1, which matches no listed year, so no badge is activated until one is clicked.
     */
    var selectedYear: Int = -1

    private fun generateListYears(): List<Int> = mutableListOf<Int>().apply {
        addAll(Calendar.getInstance().get(Calendar.YEAR) + 1 downTo MIN_YEAR)
    }

    override fun getItemCount(): Int = years.size

    override fun onBindViewHolder(holder: ChooseYearViewHolder, position: Int) {
        val year = years[position]
        holder.bind(year, year == selectedYear)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseYearViewHolder =
        ChooseYearViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.badge_stateful, parent, false),
            itemClickListener
        )

    class ChooseYearViewHolder(
        val containerView: View,
        private val itemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(containerView) {

        fun bind(year: Int, isActivated: Boolean) {
            containerView.isActivated = isActivated
            if (year >= MIN_YEAR) {
                containerView.findViewById<TextView>(ViewIds.termTextView).text = year.toString()
            } else {
                containerView.findViewById<TextView>(ViewIds.termTextView).text =
                    containerView.resources.getString(R.string.holiday_schedule_filter_any)
            }
            // Reassigned on each bind so a recycled holder reports the year it now shows.
            itemView.setClickListenerWithFeedback(click = { itemClickListener.onItemClick(year) })
        }
    }

    interface OnItemClickListener {
        fun onItemClick(year: Int)
    }

}
