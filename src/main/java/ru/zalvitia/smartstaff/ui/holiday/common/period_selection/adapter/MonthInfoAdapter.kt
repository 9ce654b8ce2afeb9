/*
 * Shows a month's info parameters as a list of MonthInfoParamViewHolder items inflated from
 * item_month_info_param and diffed by EqualityDiffCallback. The click callback is passed to every
 * holder, which reports the clicked item's ParamId.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class MonthInfoAdapter(
    private val onMonthInfoItemClick: (MonthInfoParamPresentationModel.ParamId) -> Unit,
) : ListAdapter<MonthInfoParamPresentationModel, MonthInfoParamViewHolder>(EqualityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthInfoParamViewHolder {
        return MonthInfoParamViewHolder(
            onMonthInfoItemClick,
            parent.inflateLayout(R.layout.item_month_info_param),
        )
    }

    /**
     * getItem reads, by position, the list last given to submitList.
     */
    override fun onBindViewHolder(holder: MonthInfoParamViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
