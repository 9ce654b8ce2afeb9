/*
 * Shows holiday requests in a RecyclerView, one item_holiday row per holiday. setHolidays replaces
 * the list and redraws it, and the adapter inflates the view holders. Each holder's bind works out
 * the date range, the day count, a countdown or progress line and one of three status badges from
 * the holiday's dates and document status. Holders are reused, so bind first restores the status
 * text colours saved at construction, and setBeforeHolidayValue and setStatus may then grey them
 * again. A row click passes the bound holiday to the optional OnHolidayClickListener.
 */
package ru.zalvitia.smartstaff.ui.holiday.holiday_list

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class HolidaysRecyclerAdapter(
    private var onClickListener: OnHolidayClickListener? = null
) : RecyclerView.Adapter<HolidaysRecyclerAdapter.HolidaysViewHolder>() {

    /**
     * Rows currently shown; the list is empty until setHolidays is called, so the adapter starts
     * with zero items.
     */
    private var holidayBalances: List<HolidayNetworkModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HolidaysViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_holiday, parent, false),
            onClickListener
        )

    override fun getItemCount() = holidayBalances.size

    override fun onBindViewHolder(holder: HolidaysViewHolder, position: Int) {
        holder.bind(holidayBalances[position])
    }

    /**
     * Keeps the given list and redraws every row at once, without per-item change tracking.
     */
    fun setHolidays(holidayBalances: List<HolidayNetworkModel>) {
        this.holidayBalances = holidayBalances
        notifyDataSetChanged()
    }

    class HolidaysViewHolder(
        override val containerView: View,
        private var onClickListener: OnHolidayClickListener?
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Status labels of the three badges in the order denied, agreed, in agreement, looked up
         * once per holder.
         */
        private val statusTextViews = listOf(
            containerView.deniedBadge,
            containerView.agreedBadge,
            containerView.inAgreementBadge
        ).map { it.statusTextView }
        /**
         * Each label's original colours, read at construction before anything greys them, so bind
         * can restore them by the same index.
         */
        private val defaultStatusColors = statusTextViews.map { it.textColors }

        private fun setBadgeState(
            badge: View,
            isCompleted: Boolean
        ) {
            // A badge and its icon are marked activated while the holiday has not ended, and
            // cleared once it has.
            val isPassive = !isCompleted
            badge.isActivated = isPassive
            badge.findViewById<View>(R.id.iconImageView).isActivated = isPassive
        }

        private fun setBeforeHolidayValue(
            resources: Resources,
            startDate: Date,
            currentDate: Date,
            endDate: Date
        ) {
            if (currentDate.before(startDate)) {
                // Whole days until the start, truncated: a start 2 days 20 hours away gives 2, and
                // one less than 24 hours away gives 0.
                val days =
                    TimeUnit.DAYS.convert(startDate.time - currentDate.time, TimeUnit.MILLISECONDS)
                        .toInt()
                containerView.beforeHolidayTextView.text = resources.getQuantityString(
                    R.plurals.holiday_list_before_holiday_days,
                    days,
                    days
                )
            } else {
                // Past the end date the labels turn grey and the passed text is shown; otherwise
                // today falls within the holiday.
                if (currentDate.after(endDate)) {
                    setPassiveStatus()
                    containerView.beforeHolidayTextView.text =
                        resources.getString(R.string.holiday_list_holiday_passed_away)
                } else {
                    containerView.beforeHolidayTextView.text =
                        resources.getString(R.string.holiday_list_holiday_in_process)
                }
            }
        }

        /**
         * Greys the status text of all three badges, visible or not; the colour reset at the start
         * of the next bind undoes this.
         */
        private fun setPassiveStatus() {
            val badges = listOf(
                containerView.deniedBadge,
                containerView.agreedBadge,
                containerView.inAgreementBadge
            )
            val passiveColor = ContextCompat.getColor(containerView.context, R.color.grey)
            (0 until badges.size).forEach { index ->
                badges[index].findViewById<TextView>(R.id.statusTextView).setTextColor(passiveColor)
            }
        }

        private fun setStatus(
            resources: Resources,
            holiday: HolidayNetworkModel,
            isCompleted: Boolean
        ) {
            // All badges are hidden first so a recycled row never keeps a badge from its previous
            // holiday.
            containerView.deniedBadge.visibility = View.GONE
            containerView.inAgreementBadge.visibility = View.GONE
            containerView.agreedBadge.visibility = View.GONE

            // This status greys the labels even when the holiday has not ended yet.
            if (holiday.document.status == "На согласовании") {
                setPassiveStatus()
            }
            when (holiday.document.status) {
                "Согласовано" -> {
                    containerView.agreedBadge.visibility = View.VISIBLE
                    setBadgeState(containerView.agreedBadge, isCompleted = isCompleted)
                }
                "Отклонено",
                "Отозвано" -> {
                    // Overwrites the countdown text written earlier in bind, so
                    // setBeforeHolidayValue must run before setStatus.
                    containerView.beforeHolidayTextView.text =
                        resources.getString(R.string.holiday_list_denied_tag)
                    containerView.deniedBadge.visibility = View.VISIBLE
                    // Locale.ROOT makes the uppercasing independent of the device language.
                    containerView.deniedBadge.statusTextView.text =
                        holiday.document.status.toUpperCase(Locale.ROOT)
                    setBadgeState(containerView.deniedBadge, isCompleted = isCompleted)
                }
                else -> {
                    // Any status not matched above ends up here, including "На согласовании".
                    containerView.inAgreementBadge.visibility = View.VISIBLE
                    setBadgeState(containerView.inAgreementBadge, isCompleted = isCompleted)
                }
            }
        }

        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        fun bind(holiday: HolidayNetworkModel) {
            val resources = containerView.resources
            // The time is read once per bind, so both date checks compare against the same
            // instant.
            val currentDate = Calendar.getInstance().time
            val startDate = holiday.dateStart.apiDateToDate()
            val endDate = holiday.dateEnd.apiDateToDate()
            // Date equality compares milliseconds, so a single-day holiday shows one date and any
            // other holiday shows a range.
            containerView.dateTextView.text =
                if (startDate != endDate) "${startDate.formatShortly()} – ${endDate.formatShortly()}" else startDate.formatShortly()
            val daysCount = countDays(startDate, endDate)
            containerView.durationTextView.text =
                resources.getQuantityString(R.plurals.number_days, daysCount, daysCount)
            // Undoes greying left over from the holiday this holder showed before.
            statusTextViews.forEachIndexed { index, statusTextView ->
                statusTextView.setTextColor(defaultStatusColors[index])
            }
            setBeforeHolidayValue(resources, startDate, currentDate, endDate)
            // isCompleted is true only when now is strictly after the end date.
            setStatus(resources, holiday, currentDate.after(endDate))
            // The listener is replaced on every bind, so a click reports the holiday currently
            // shown; with no listener the click does nothing.
            itemView.setOnClickTouchListener {
                onClickListener?.onOptionsClickListener(holiday)
            }
        }
    }

    /**
     * Receives the holiday of the row that was clicked.
     */
    interface OnHolidayClickListener {
        fun onOptionsClickListener(holiday: HolidayNetworkModel)
    }
}

// Views of item_holiday, looked up by id (formerly kotlinx.android.synthetic accessors).
private val android.view.View.deniedBadge: android.view.View get() = findViewById(R.id.deniedBadge)
/**
 * Each of these getters searches the view tree on every access; nothing is cached.
 */
private val android.view.View.inAgreementBadge: android.view.View get() = findViewById(R.id.inAgreementBadge)
private val android.view.View.agreedBadge: android.view.View get() = findViewById(R.id.agreedBadge)
private val android.view.View.beforeHolidayTextView: android.widget.TextView get() = findViewById(R.id.beforeHolidayTextView)
private val android.view.View.statusTextView: android.widget.TextView get() = findViewById(R.id.statusTextView)
private val android.view.View.durationTextView: android.widget.TextView get() = findViewById(R.id.durationTextView)
private val android.view.View.dateTextView: android.widget.TextView get() = findViewById(R.id.dateTextView)
