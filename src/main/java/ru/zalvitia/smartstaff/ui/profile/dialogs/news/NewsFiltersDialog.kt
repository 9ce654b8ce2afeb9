/*
 * Shows a bottom sheet for choosing one news filter, puts a check mark on the chosen row and tells
 * the parent fragment when the choice changes. newInstance passes the starting filter as its enum
 * name, and onViewCreated maps it back, draws the initial mark and then wires the rows. Each row
 * click selects its filter and dismisses the sheet.
 */
package ru.zalvitia.smartstaff.ui.profile.dialogs.news

import android.os.Bundle
import android.view.View
import android.widget.TextView
import ru.zalvitia.smartstaff.core.ui.viewBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.getDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.NewsFiltersProfileBinding
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters

class NewsFiltersDialog : BottomSheetFragment(R.layout.news_filters_profile) {

    private val binding by viewBinding(NewsFiltersProfileBinding::bind)

    private var initialFilterType by stringArgument(FILTER_TYPE, "")

    private lateinit var currentSelectedFilter: NewsFilters

    /**
     * The view and currentSelectedFilter must both exist before this runs, and every NewsFilters
     * value needs a filterMap entry or the !! throws.
     */
    private fun onFilterSelected(filterType: NewsFilters, openedFilterDialog: Boolean = true) {
        val filterId = filterMap[filterType]!!

        val checkbox = requireView().findViewById<TextView>(filterId)

        val iconId = R.drawable.ic_check_mark
        val iconDrawable = getDrawable(iconId)
        checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)

        // Only the selected option keeps the check mark
        filterMap.values
            .filterNot { it == filterId }
            .forEach { requireView().findViewById<TextView>(it).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null) }

        // Re-picking the current filter notifies nobody: opened with READ, tapping READ just
        // closes. The initial call passes the current value, so it never notifies either.
        if (currentSelectedFilter != filterType) (parentFragment as? FiltersChangedListener)?.onFiltersChanged(filterType, openedFilterDialog)
        currentSelectedFilter = filterType
    }

    private fun setupClickListeners() = binding.run {
        allLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsFilters.ALL)
            dismiss()
        }

        readLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsFilters.READ)
            dismiss()
        }

        unreadLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsFilters.UNREAD)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A name that matches no NewsFilters value falls back to ALL.
        currentSelectedFilter = NewsFilters.values().find { it.name == initialFilterType } ?: NewsFilters.ALL

        onFilterSelected(currentSelectedFilter, false)
        setupClickListeners()
    }

    companion object {
        private const val FILTER_TYPE = "filter_type"

        /**
         * Maps each filter to the TextView whose end drawable shows the check mark.
         */
        private val filterMap = hashMapOf(
            NewsFilters.ALL to R.id.allCheckbox,
            NewsFilters.READ to R.id.readCheckbox,
            NewsFilters.UNREAD to R.id.unreadCheckbox
        )

        fun newInstance(filterType: NewsFilters): NewsFiltersDialog {
            val dialog = NewsFiltersDialog()
            dialog.initialFilterType = filterType.name
            return dialog
        }
    }

    /**
     * Implemented by the parent fragment; a parent without it gets no callback.
     */
    interface FiltersChangedListener {
        fun onFiltersChanged(
            filterType: NewsFilters,
            openedFilterDialog: Boolean
        )
    }
}
