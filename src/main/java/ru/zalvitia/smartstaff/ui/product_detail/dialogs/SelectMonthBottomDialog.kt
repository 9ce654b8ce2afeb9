/*
 * A bottom sheet that lists months to choose from. items builds a flat list of year headers, month
 * rows and one divider; the private adapter maps each row to a view type and a holder. show stores
 * the selected date before the sheet is shown. When a month row is tapped, the date goes to
 * whichever of the parent fragment or the activity implements OnDateSelectedListener, and the
 * sheet then dismisses itself.
 */
package ru.zalvitia.smartstaff.ui.product_detail.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.databinding.DialogSelectMonthBinding
import ru.zalvitia.smartstaff.databinding.ItemChooseMonthYearBinding
import ru.zalvitia.smartstaff.ui.product_detail.adapters.BaseSelectMonthViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.adapters.DividerViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.adapters.MonthViewHolder
import ru.zalvitia.smartstaff.ui.product_detail.models.select_month.DividerItem
import ru.zalvitia.smartstaff.ui.product_detail.models.select_month.MonthItem
import ru.zalvitia.smartstaff.ui.product_detail.models.select_month.SelectMonthItem
import ru.zalvitia.smartstaff.ui.product_detail.models.select_month.YearItem

/**
 * The months of this year up to the current one and of the year before, newest first, under a
 * header per year, with the shown month checked. A pick goes to the parent fragment (or the
 * activity) and closes the sheet.
 */
class SelectMonthBottomDialog : BottomSheetDialogFragment() {

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
    }

    /**
     * Stored under the "selected_date" key and read when the rows are built. It defaults to the
     * current time if show never set it.
     */
    private var selectedDate: Date by serializableArgument(Date(), "selected_date")

    /**
     * Resolved again at every pick. The parent fragment is checked before the activity. If neither
     * implements the interface, the pick is dropped, but the sheet still closes.
     */
    private val listener: OnDateSelectedListener?
        get() = parentFragment as? OnDateSelectedListener ?: activity as? OnDateSelectedListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_select_month, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogSelectMonthBinding.bind(view).monthsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The rows are built once, from the stored selection and the current time. They do not
            // change while the sheet is open.
            adapter = SelectMonthAdapter(items(selectedDate, Date())) { date ->
                listener?.onDateSelected(date)
                dismiss()
            }
        }
    }

    private class SelectMonthAdapter(
        private val items: List<SelectMonthItem>,
        private val onMonthSelected: (Date) -> Unit,
    ) : RecyclerView.Adapter<BaseSelectMonthViewHolder>() {

        override fun getItemCount(): Int = items.size

        /**
         * Any row that is neither a month nor a year is treated as a divider.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is MonthItem -> TYPE_MONTH
            is YearItem -> TYPE_YEAR
            else -> TYPE_DIVIDER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSelectMonthViewHolder = when (viewType) {
            // Only month rows get the selection callback. Headers and the divider cannot be tapped
            // to pick.
            TYPE_MONTH -> MonthViewHolder.create(parent).onMonthSelected(onMonthSelected)
            TYPE_YEAR -> YearViewHolder(parent.inflateBinding(ItemChooseMonthYearBinding::inflate))
            else -> DividerViewHolder.create(parent)
        }

        /**
         * Divider rows need no binding, so they fall through the when without a branch.
         */
        override fun onBindViewHolder(holder: BaseSelectMonthViewHolder, position: Int) {
            when (holder) {
                is MonthViewHolder -> holder.bind(items[position] as MonthItem)
                is YearViewHolder -> holder.binding.yearTextView.text = (items[position] as YearItem).year.toString()
            }
        }
    }

    private class YearViewHolder(val binding: ItemChooseMonthYearBinding) : BaseSelectMonthViewHolder(binding)

    companion object {
        private const val TAG = "SelectMonthBottomDialog"
        private const val TYPE_MONTH = 0
        private const val TYPE_YEAR = 1
        private const val TYPE_DIVIDER = 2

        /** Rows for the year of now and the year before, newest month first. */
        fun items(selectedDate: Date, now: Date): List<SelectMonthItem> {
            val selected = Calendar.getInstance().apply { time = selectedDate }
            val current = Calendar.getInstance().apply { time = now }
            val currentYear = current.get(Calendar.YEAR)
            val result = mutableListOf<SelectMonthItem>()
            // Exactly two years are covered, the current one first. A selected date outside them
            // leaves every row unchecked.
            for (year in currentYear downTo currentYear - 1) {
                // The divider only separates the two year blocks, so the first block has none
                // above it.
                if (year != currentYear) result += DividerItem
                result += YearItem(year)
                // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. The current year stops
                // at the current month, and the year before lists all twelve.
                val lastMonth = if (year == currentYear) current.get(Calendar.MONTH) + 1 else 12
                for (month in lastMonth downTo 1) {
                    // A row is checked only when both its year and its month match the selection.
                    val isSelected = selected.get(Calendar.YEAR) == year && selected.get(Calendar.MONTH) + 1 == month
                    result += MonthItem(year, month, isSelected)
                }
            }
            return result
        }

        fun show(fragmentManager: FragmentManager, selectedDate: Date): SelectMonthBottomDialog =
            SelectMonthBottomDialog().apply {
                // Set before show so the argument is already in place when onViewCreated builds
                // the rows.
                this.selectedDate = selectedDate
                show(fragmentManager, TAG)
            }
    }
}
