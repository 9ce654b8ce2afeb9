/*
 * Shows month-year choices as selectable rows and passes each tap to the listener given at
 * construction. The caller sets the list through updateMonthYears and then marks one entry through
 * selectMonthYear, which sets isSelected on the same model objects and redraws all rows. A tap
 * only calls the listener, so the highlight moves only when selectMonthYear is called.
 */
package ru.zalvitia.smartstaff.ui.timesheet.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemChooseMonthRadioBinding
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel

class SelectMonthRecyclerAdapter(
    private val selectedMonthListener: (MonthYearModel) -> Unit,
) : RecyclerView.Adapter<SelectMonthRecyclerAdapter.SelectedMonthViewHolder>() {

    private var monthYears: List<MonthYearModel> = emptyList()

    override fun getItemCount(): Int = monthYears.size

    /**
     * indexOf uses model equality to find the match. With no match, selectedIndex is -1 and every
     * item is cleared. With duplicates, only the first equal entry is marked.
     */
    fun selectMonthYear(monthYearModel: MonthYearModel) {
        val selectedIndex = monthYears.indexOf(monthYearModel)
        monthYears.forEachIndexed { index, item ->
            item.isSelected = selectedIndex == index
        }
        notifyDataSetChanged()
    }

    fun updateMonthYears(monthYears: List<MonthYearModel>) {
        this.monthYears = monthYears
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectedMonthViewHolder, position: Int) {
        holder.bind(monthYears[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMonthViewHolder {
        val binding = parent.inflateBinding(ItemChooseMonthRadioBinding::inflate)
        return SelectedMonthViewHolder(
            binding = binding,
            selectedMonthListener = selectedMonthListener
        )
    }

    class SelectedMonthViewHolder(
        private val binding: ItemChooseMonthRadioBinding,
        private val selectedMonthListener: (MonthYearModel) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(monthYearModel: MonthYearModel) {
            binding.monthYearTextView.text = monthYearModel.monthYearString
            binding.checkBoxImageView.isSelected = monthYearModel.isSelected

            // The listener is set again on every bind, so a recycled row reports its current
            // model.
            itemView.setClickListenerWithFeedback {
                selectedMonthListener(monthYearModel)
            }
        }
    }
}
