/*
 * Shows holiday intervals in a RecyclerView, where each row is built from one presentation model
 * by a HolidayIntervalViewHolder. When submitList delivers a new list, ListAdapter uses
 * EqualityDiffCallback to work out which rows changed.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model.HolidayIntervalPresentationModel
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class HolidayIntervalAdapter : ListAdapter<HolidayIntervalPresentationModel, HolidayIntervalViewHolder>(
    EqualityDiffCallback()
) {

    override fun onBindViewHolder(holder: HolidayIntervalViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayIntervalViewHolder {
        val view = parent.inflateLayout(R.layout.item_holiday_interval)
        return HolidayIntervalViewHolder(view)
    }
}
