/*
 * Shows a selectable list of month badges for the holiday schedule filter, with an "any month"
 * entry first. Each holder's click goes through the adapter's shared listener, which stores the
 * month in selectedMonth and redraws every row, so only the matching badge is activated; callers
 * read selectedMonth for the choice.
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

class ChooseMonthAdapter : RecyclerView.Adapter<ChooseMonthAdapter.ChooseMonthViewHolder>() {

    /**
     * Built once at construction: thirteen values, -1 followed by the Calendar month constants 0
     * (January) to 11 (December).
     */
    private val months = generateListMonths()

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(month: Int) {
            selectedMonth = month
            notifyDataSetChanged()
        }
    }

    /**
     * Starts at -1, so the "any month" badge is activated until a month is clicked; setting it
     * from outside takes effect only on the next rebind.
     */
    var selectedMonth: Int = -1

    // -1 stands for "any month"
    private fun generateListMonths(): List<Int> = mutableListOf<Int>().apply {
        add(-1)
        addAll(0..Calendar.DECEMBER)
    }

    override fun getItemCount(): Int = months.size

    override fun onBindViewHolder(holder: ChooseMonthViewHolder, position: Int) {
        val month = months[position]
        holder.bind(month, month == selectedMonth)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseMonthViewHolder =
        ChooseMonthViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.badge_stateful, parent, false),
            itemClickListener
        )

    class ChooseMonthViewHolder(
        val containerView: View,
        private val clickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(containerView) {

        fun bind(monthNumber: Int, isActivated: Boolean) {
            containerView.isActivated = isActivated
            if (monthNumber in Calendar.JANUARY..Calendar.DECEMBER) {
                // Calendar month constants are zero-based, so the value indexes the string array
                // directly, e.g. 2 picks the third name.
                containerView.findViewById<TextView>(ViewIds.termTextView).text =
                    containerView.resources.getStringArray(R.array.months_full_uppercase)[monthNumber]
            } else {
                containerView.findViewById<TextView>(ViewIds.termTextView).text =
                    containerView.resources.getString(R.string.holiday_schedule_filter_any)
            }
            // Set on every bind because holders are recycled and the lambda must capture the month
            // of the row now shown.
            itemView.setClickListenerWithFeedback(click = { clickListener.onItemClick(monthNumber) })
        }
    }

    interface OnItemClickListener {
        fun onItemClick(month: Int)
    }

}
