/*
 * Binds holiday models to cards in a RecyclerView list. setHolidays replaces the whole list and
 * redraws it. Each holder's bind parses the start and end dates and writes the date range and day
 * count. It then works out a countdown, passed or in-progress text, and a status badge from the
 * document status. Because holders are reused, bind restores the saved status text colours, hides
 * every badge and resets the type label before showing what this item needs, and card taps go to
 * the optional OnHolidayClickListener given to the adapter.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayBinding
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.core.utils.setAnimatedClickListener
import ru.zalvitia.smartstaff.core.utils.truncateToDay
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.ui.holiday.common.util.HolidayDateUtils
import ru.zalvitia.smartstaff.ui.holiday.common.util.TimeMarker

/**
 * The listener is handed to every holder this adapter creates, so it must be given at
 * construction; when it is null, card taps do nothing.
 */
class HolidaysRecyclerAdapter(private var onClickListener: OnHolidayClickListener? = null) :
    RecyclerView.Adapter<HolidaysRecyclerAdapter.HolidaysViewHolder>() {
    /**
     * Despite its name, this holds the holiday models currently shown; setHolidays only ever
     * replaces it whole.
     */
    private var holidayBalances = listOf<HolidayNetworkModel>()

    override fun getItemCount(): Int {
        return holidayBalances.size
    }

    /**
     * Keeps a reference to the caller's list and redraws every row, so individual changes are not
     * animated.
     */
    fun setHolidays(holidayBalances: List<HolidayNetworkModel>) {
        this.holidayBalances = holidayBalances
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HolidaysViewHolder, position: Int) {
        holder.bind(holidayBalances[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidaysViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_holiday, parent, false)
        return HolidaysViewHolder(view, onClickListener)
    }

    /**
     * ViewHolder for the item_holiday.xml layout.
     */
    class HolidaysViewHolder(view: View, private var onClickListener: OnHolidayClickListener?) :
        RecyclerView.ViewHolder(view) {
        private val binding = ItemHolidayBinding.bind(view)
        /**
         * Finds the status label inside each of the three badge layouts, in the order denied,
         * agreed, in-agreement; resetStatusColors relies on this order.
         */
        private val statusTextViews =
            listOf(binding.deniedBadge, binding.agreedBadge, binding.inAgreementBadge).map {
                it.root.findViewById<TextView>(R.id.statusTextView)
            }
        /**
         * Captured once when the holder is built, before any greying, so resetStatusColors can
         * restore each label by index when the holder is reused.
         */
        private val defaultStatusColors = statusTextViews.map { it.textColors }
        @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
        fun bind(holiday: HolidayNetworkModel) {
            val resources = binding.root.resources

            // Today is truncated to the start of the day, so the countdown and the completed check
            // compare against midnight rather than the current time.
            val today = Calendar.getInstance().time.truncateToDay()

            val startDate =
                parseDateTime(holiday.dateStart)
            val endDate =
                parseDateTime(holiday.dateEnd)

            // Date equality is to the millisecond; a one-day holiday whose start and end are equal
            // shows a single date.
            val dateString = if (startDate != endDate) {
                startDate.formatDate() + " – " + endDate.formatDate()
            } else {
                startDate.formatDate()
            }

            binding.dateTextView.text = dateString
            // daysCount is both the plural quantity and the number put into the text.
            binding.durationTextView.text = resources.getQuantityString(
                R.plurals.number_days,
                holiday.daysCount,
                holiday.daysCount
            )

            // Must run before the two calls below, because either may grey the status labels;
            // without it a reused holder would keep grey text from a previous item.
            resetStatusColors()
            setBeforeHolidayValue(resources, startDate, today, endDate)
            // The holiday counts as completed only when today's midnight is strictly after the end
            // date, so an end date equal to today's midnight keeps the badges active. This runs
            // after setBeforeHolidayValue so the denied tag can overwrite the countdown text.
            setStatus(resources, holiday, today.after(endDate))

            val cardElevation = dpToPx(8).toFloat()
            binding.cardViewContainer.elevation = cardElevation

            // The lambda captures the holiday from this bind, so a tap reports the item currently
            // shown.
            binding.cardViewContainer.setAnimatedClickListener {
                onClickListener?.onOptionsClickListener(holiday)
            }

            // Both branches set visibility because a reused holder may still show the label from a
            // previous item.
            if (holiday.type == "planning") {
                binding.holidayTypeTextView.visible()
                binding.holidayTypeTextView.isActivated = true
            } else {
                binding.holidayTypeTextView.gone()
            }
        }

        private fun setStatus(
            resources: Resources,
            holiday: HolidayNetworkModel,
            holidayCompleted: Boolean
        ) {
            with(binding) {
                // All three badges are hidden first, so only the one chosen below is visible on a
                // reused holder.
                deniedBadge.root.gone()
                inAgreementBadge.root.gone()
                agreedBadge.root.gone()
                // Greys all status labels for these two statuses. The denied and withdrawn
                // statuses keep their default colours unless setBeforeHolidayValue already greyed
                // them for a past holiday.
                if (holiday.document.status == "На согласовании" || holiday.document.status == "Согласовано") setPassiveStatus()
                when (holiday.document.status) {
                    "Согласовано" -> {
                        agreedBadge.root.visible()
                        agreedBadge.root.setBadgeState(holidayCompleted)

                    }

                    "Отозвано", "Отклонено" -> {
                        // For these statuses the countdown text is replaced by the denied tag, and
                        // the badge label shows the raw status string.
                        val deniedString =
                            resources.getString(R.string.holiday_list_denied_tag)
                        beforeHolidayTextView.text = deniedString
                        deniedBadge.root.visible()
                        deniedBadge.statusTextView.text = holiday.document.status
                        deniedBadge.root.setBadgeState(holidayCompleted)
                    }

                    // Any other status is shown as "in agreement"
                    else -> {
                        inAgreementBadge.root.visible()
                        inAgreementBadge.root.setBadgeState(holidayCompleted)
                    }
                }
            }
        }

        private fun resetStatusColors() {
            statusTextViews.forEachIndexed { i, statusTextView -> statusTextView.setTextColor(defaultStatusColors[i]) }
        }

        /**
         * Applies the tertiary colour to all three labels, whether or not they are visible; only
         * resetStatusColors undoes it.
         */
        private fun setPassiveStatus() {
            val color =
                ContextCompat.getColor(binding.root.context, R.color.textColorTertiary)
            listOf(binding.deniedBadge, binding.agreedBadge, binding.inAgreementBadge).forEach {
                it.root.findViewById<TextView>(R.id.statusTextView).setTextColor(color)
            }
        }

        private fun setBeforeHolidayValue(
            resources: Resources,
            startDate: Date,
            currentDate: Date,
            endDate: Date
        ) {
            // For example, with BEFORE, a start three days after today's midnight gives a
            // difference of 259,200,000 ms, which converts to 3 days. The conversion truncates, so
            // a start 3.5 days away also shows 3.
            val tag = HolidayDateUtils.calcDateTimeMarker(startDate, currentDate, endDate)
            binding.beforeHolidayTextView.text = when (tag) {
                TimeMarker.BEFORE -> {
                    val diff = startDate.time - currentDate.time
                    val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                    resources.getQuantityString(
                        R.plurals.holiday_list_before_holiday_days,
                        days,
                        days
                    )
                }

                TimeMarker.AFTER -> {
                    // A past holiday greys the labels here, before setStatus chooses the badge.
                    setPassiveStatus()
                    resources.getString(R.string.holiday_list_holiday_passed_away)
                }

                TimeMarker.NOW -> {
                    resources.getString(R.string.holiday_list_holiday_in_process)
                }
            }
        }

        private fun View.setBadgeState(holidayCompleted: Boolean) {
            // The badge and its icon are activated only while the holiday is not completed.
            this.isActivated = !holidayCompleted
            val color = !holidayCompleted
            val icon = findViewById<ImageView>(R.id.iconImageView)
            icon.isActivated = color
        }
    }

    /**
     * Receives the holiday whose card was tapped.
     */
    interface OnHolidayClickListener {
        fun onOptionsClickListener(holiday: HolidayNetworkModel)
    }
}
