/*
 * Binds a date row by resolving the model's subtitle and caption with the row's context and
 * writing them into two bound text views.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayDataDatesBinding
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataDatesPresentationModel

class HolidayDataDatesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The binding is looked up once per holder, so each recycle reuses the same views.
     */
    private val binding = ItemHolidayDataDatesBinding.bind(view)

    fun bind(model: HolidayDataDatesPresentationModel) {
        binding.run {
            val context = root.context
            subtitleTextView.text = model.subtitle.resolve(context)
            captionTextView.text = model.caption.resolve(context)
        }
    }
}
