/*
 * Prepares the shared collapsable-block layout for one of four roles by setting its title text and
 * giving its list a fresh adapter. Every setup except the progress block also hides the title
 * chip. Only the intervals block shows the info icon. Each function only binds the block; the rows
 * reach the list later through the installed adapter.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.util

import androidx.core.view.isVisible
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.LayoutHolidayBlockBinding
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.ClickListeners
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.HolidayDataAdapter
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressAdapter
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.adapter.HolidayIntervalAdapter

/** Titles and adapters of the collapsable blocks (progress, intervals, documents, data) of holiday screens. */
internal object HolidayCollapsableBlockUtil {

    /**
     * The adapter's callback is forwarded to changeListener, which does nothing by default.
     */
    fun setupProgressCollapsableBlock(binding: LayoutHolidayBlockBinding, changeListener: () -> Unit = {}) {
        binding.titleTextView.setText(R.string.holiday_block_progress)
        binding.recyclerView.adapter = ProgressAdapter { changeListener() }
    }

    fun setupHolidayIntervalsCollapsableBlock(binding: LayoutHolidayBlockBinding, onInfoClick: () -> Unit) {
        binding.titleTextView.setText(R.string.holiday_block_intervals)
        binding.titleChip.isVisible = false
        // The info icon is the only extra control of any block here, and its taps go to
        // onInfoClick.
        binding.infoImageView.isVisible = true
        binding.infoImageView.setOnClickListener { onInfoClick() }
        binding.recyclerView.adapter = HolidayIntervalAdapter()
    }

    fun setupDocumentsCollapsableBlock(binding: LayoutHolidayBlockBinding, clickListeners: ClickListeners) {
        binding.titleTextView.setText(R.string.common_documents)
        binding.titleChip.isVisible = false
        binding.recyclerView.adapter = HolidayDataAdapter(clickListeners)
    }

    /**
     * Unlike the documents block, clickListeners is optional here, defaults to null and is handed
     * to the adapter as is.
     */
    fun setupDataCollapsableBlock(binding: LayoutHolidayBlockBinding, clickListeners: ClickListeners? = null) {
        binding.titleTextView.setText(R.string.holiday_block_data)
        binding.titleChip.isVisible = false
        binding.recyclerView.adapter = HolidayDataAdapter(clickListeners)
    }
}
