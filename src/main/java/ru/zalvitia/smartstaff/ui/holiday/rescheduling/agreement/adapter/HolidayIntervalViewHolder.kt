/*
 * Fills one holiday-interval row by copying a presentation model's three ready-made strings into
 * its text views; the adapter creates it and calls bind for each position.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayIntervalBinding
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model.HolidayIntervalPresentationModel

class HolidayIntervalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Binding is done once per holder, so a reused row is not searched again.
     */
    private val binding = ItemHolidayIntervalBinding.bind(view)

    fun bind(model: HolidayIntervalPresentationModel) = with(binding) {
        periodTextView.text = model.period
        intervalTypeTextView.text = model.type
        daysCountTextView.text = model.days
    }
}
