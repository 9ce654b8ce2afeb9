/*
 * Shows one month info parameter as a name and a value in a card, and reports its ParamId when the
 * card is tapped.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemMonthInfoParamBinding
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel

class MonthInfoParamViewHolder(
    onMonthInfoItemClick: (MonthInfoParamPresentationModel.ParamId) -> Unit,
    view: View,
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemMonthInfoParamBinding.bind(view)

    /**
     * This stays null until the first bind; the click listener reads it, so a tap before bind does
     * nothing.
     */
    private var model: MonthInfoParamPresentationModel? = null

    init {
        // The cast throws ClassCastException if the layout root is not a CardView.
        view as CardView
        view.setOnClickListener {
            model?.id?.let(onMonthInfoItemClick)
        }
    }

    fun bind(model: MonthInfoParamPresentationModel) {
        this.model = model
        binding.apply {
            nameTextView.text = model.name
            valueTextView.text = model.value
        }
    }
}
