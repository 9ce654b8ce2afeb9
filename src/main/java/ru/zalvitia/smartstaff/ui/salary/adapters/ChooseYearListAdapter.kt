/*
 * Shows years as a diffed list and keeps one selected year; every holder shares a listener that,
 * on selection, rebinds only the previously and newly selected rows so the highlight moves without
 * a full refresh.
 */
package ru.zalvitia.smartstaff.ui.salary.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class ChooseYearListAdapter(
    private val onBadgeClick: ((Int) -> Unit)? = null
) : ListAdapter<Int, YearViewHolder>(YearDiffCallback()) {
    private val yearSelectedListener = object : YearViewHolder.OnUpdateYearBadgeListener {
        override fun onSelectYear(year: Int) {
            val lastSelectedYear = selectedYear
            selectedYear = year
            notifyBadge(lastSelectedYear)
            notifyBadge(selectedYear)
        }

        // indexOf gives -1 for a null or absent year, so the first selection, or a year no longer
        // listed, is skipped.
        private fun notifyBadge(year: Int?) {
            currentList
                .indexOf(year)
                .takeIf { it >= 0 && it < itemCount }
                ?.also(::notifyItemChanged)
        }
    }

    private var selectedYear: Int? = null

    fun selectYear(year: Int) {
        yearSelectedListener.onSelectYear(year)
    }

    /**
     * Passing selectedYear lets each holder decide its own highlight.
     */
    override fun onBindViewHolder(holder: YearViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, selectedYear)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearViewHolder {
        val viewHolder = YearViewHolder.create(parent)
        viewHolder.onBadgeClick = onBadgeClick
        viewHolder.yearSelectedListener = yearSelectedListener
        return viewHolder
    }
}
