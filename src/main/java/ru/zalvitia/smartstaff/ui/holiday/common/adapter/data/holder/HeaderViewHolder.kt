/*
 * Shows a header row by resolving the model's text with the view's context and writing it into the
 * root TextView.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextBinding
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataHeaderPresentationModel

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The header layout's root must be a TextView, or this cast throws.
     */
    private val binding = TextBinding(view as TextView)

    fun bind(model: HolidayDataHeaderPresentationModel) {
        val context = binding.rootView.context
        binding.rootView.text = model.text.resolve(context)
    }
}
