/*
 * Shows a mixed list of holiday items (headers, data rows and date rows) in a RecyclerView,
 * diffing submitted lists with PagingDiffCallback. Each item's viewType is also the layout
 * resource that onCreateViewHolder inflates, and that layout decides the holder class.
 * onBindViewHolder then casts the holder by the item's class, so an item's viewType must match its
 * model type. Only the data-row holder receives the click listeners.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder.HeaderViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder.HolidayDataDatesViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder.HolidayDataViewHolder
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataDatesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataHeaderPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.utils.PagingDiffCallback

class HolidayDataAdapter(
    private val listeners: ClickListeners? = null
) : ListAdapter<IHolidayDataItemPresentationModel, RecyclerView.ViewHolder>(
    PagingDiffCallback()
) {

    /**
     * Returns a layout id rather than a small index, because onCreateViewHolder passes it straight
     * to inflateLayout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts throw ClassCastException if a model's viewType names another model's layout.
        when (val item = getItem(position)) {
            is HolidayDataHeaderPresentationModel -> (holder as HeaderViewHolder).bind(item)
            is HolidayDataPresentationModel -> (holder as HolidayDataViewHolder).bind(item)
            is HolidayDataDatesPresentationModel -> (holder as HolidayDataDatesViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(viewType)
        // A viewType outside these three layouts throws IllegalStateException through error().
        return when (viewType) {
            R.layout.item_holiday_data -> HolidayDataViewHolder(view, listeners)
            R.layout.item_holiday_data_header -> HeaderViewHolder(view)
            R.layout.item_holiday_data_dates -> HolidayDataDatesViewHolder(view)
            else -> error("Unknown ViewHolder type")
        }
    }
}
