/*
 * Lists the salary screen's months through a ListAdapter, with each month holding its own nested
 * adapter for its charges. The positions of expanded months are tracked in a set that bind reads
 * to decide whether the charges are visible. A tap on a month toggles that set and brackets the
 * change with the start and end callbacks. The download button, shown only when isMySalary,
 * fetches the month's file in the view's lifecycle scope and reports failures through
 * showFileDownloadError.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import android.view.ViewGroup
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.formatRubles
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemSalaryMonthBinding
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

/**
 * The months of the salary screen. A click on a month expands its charges; the download button
 * (shown on the user's own salary only) fetches the month's pay sheet.
 */
class MainSalaryRecyclerAdapter(
    private val isMySalary: Boolean,
    private val downloadPdf: suspend (year: Int, monthNumber: Int) -> File,
    private val onStartItemExpand: (position: Int, isExpand: Boolean, item: SalaryMonthItem) -> Unit,
    private val onEndItemExpand: (position: Int, isExpand: Boolean) -> Unit,
    private val showFileDownloadError: () -> Unit,
) : ListAdapter<SalaryMonthItem, MainSalaryRecyclerAdapter.MonthViewHolder>(SalaryItemDiffCallback()) {

    /**
     * Holds adapter positions, not items, so it has to be cleared whenever the list's order
     * changes.
     */
    private val expandedViewIndexes = mutableSetOf<Int>()

    fun clearExpandedViewIndexes() {
        expandedViewIndexes.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MonthViewHolder(parent.inflateBinding(ItemSalaryMonthBinding::inflate))

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) = holder.bind(getItem(position))

    inner class MonthViewHolder(private val binding: ItemSalaryMonthBinding) : RecyclerView.ViewHolder(binding.root) {

        // Each holder keeps one nested charges adapter for its whole life and only resubmits the
        // list on bind.
        private val groupAdapter = SalaryGroupRecyclerAdapter()

        init {
            binding.chargesRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
            binding.chargesRecyclerView.adapter = groupAdapter
        }

        fun bind(item: SalaryMonthItem) {
            with(binding) {
                // The day is set to 1 so that only the year and the month affect the label. "LLLL
                // yyyy" gives the standalone month name in the default locale.
                val calendar = Calendar.getInstance().apply { set(item.year, item.monthNumber, 1) }
                monthTextView.text = SimpleDateFormat("LLLL yyyy").format(calendar.time)
                // When private data is hidden, the sum is masked as "***". Otherwise toInt drops
                // any fraction before formatting.
                sumTextView.text = if (item.isShownPrivateData) formatRubles(item.chargesSum.toInt()) else "***"
                groupAdapter.submitList(item.chargesItems)
                if (adapterPosition in expandedViewIndexes) chargesRecyclerView.visible() else chargesRecyclerView.gone()
                downloadButton.apply { if (isMySalary) visible() else gone() }

                monthLayout.setClickListenerWithFeedback {
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setClickListenerWithFeedback
                    // add returns true when the position was absent, which means expand. Otherwise
                    // remove succeeds, !true gives false, and the row collapses. For example, a
                    // first tap on row 2 adds it (expand) and a second tap removes it (collapse).
                    val isExpand = expandedViewIndexes.add(position) || !expandedViewIndexes.remove(position)
                    onStartItemExpand(position, isExpand, item)
                    if (isExpand) chargesRecyclerView.visible() else chargesRecyclerView.gone()
                    onEndItemExpand(position, isExpand)
                }
                downloadButton.setClickListenerWithFeedback {
                    // Without a lifecycle owner on the view tree, the download does not start.
                    // Only a failure is reported here.
                    root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        runCatching { downloadPdf(item.year, item.monthNumber) }
                            .onFailure { showFileDownloadError() }
                    }
                }
            }
        }
    }
}
