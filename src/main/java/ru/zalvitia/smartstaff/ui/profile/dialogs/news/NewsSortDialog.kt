/*
 * Shows a bottom sheet for choosing how news is sorted, following the same flow as the filter
 * sheet. newInstance passes the sort as its enum name, onViewCreated restores it and marks its
 * row, and each row click applies its sorting and dismisses the sheet. The parent fragment hears
 * about a new sorting only when it differs from the current one, and only if it implements
 * SortingChangedListener.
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
import ru.zalvitia.smartstaff.databinding.NewsSortProfileBinding
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting

class NewsSortDialog : BottomSheetFragment(R.layout.news_sort_profile) {

    private val binding by viewBinding(NewsSortProfileBinding::bind)

    private var currentSortType by stringArgument(SORTING_TYPE, "")

    private lateinit var currentSelectedSorting: NewsSorting

    /**
     * Sets the check mark on the row mapped to the given sorting and clears it from the rest; a
     * NewsSorting value missing from filterMap makes the !! throw.
     */
    private fun onFilterSelected(filterType: NewsSorting) {
        val filterId = filterMap[filterType]!!

        val checkbox = requireView().findViewById<TextView>(filterId)

        val iconId = R.drawable.ic_check_mark
        val iconDrawable = getDrawable(iconId)
        checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)

        // Only the selected option keeps the check mark
        filterMap.values
            .filterNot { it == filterId }
            .forEach { requireView().findViewById<TextView>(it).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null) }

        // The comparison runs before the assignment below, so swapping these lines would suppress
        // every callback.
        if (currentSelectedSorting != filterType) (parentFragment as? SortingChangedListener)?.onSortingChanged(filterType)
        currentSelectedSorting = filterType
    }

    private fun setupClickListeners() = binding.run {
        dateLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsSorting.BY_DATE)
            dismiss()
        }

        popularityLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsSorting.BY_POPULARITY)
            dismiss()
        }

        commentariesLayout.setClickListenerWithFeedback {
            onFilterSelected(NewsSorting.BY_COMMENTS)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unknown names fall back to BY_DATE. The next call then marks that row without notifying,
        // since the value is unchanged.
        currentSelectedSorting = NewsSorting.values().find { it.name == currentSortType } ?: NewsSorting.BY_DATE

        onFilterSelected(currentSelectedSorting)
        setupClickListeners()
    }

    companion object {
        private const val SORTING_TYPE = "news_sorting_type"

        /**
         * Only the three sortings listed here can be shown; each maps to the TextView that carries
         * its check mark.
         */
        private val filterMap = hashMapOf(
            NewsSorting.BY_DATE to R.id.dateCheckbox,
            NewsSorting.BY_POPULARITY to R.id.popularityCheckbox,
            NewsSorting.BY_COMMENTS to R.id.commentsCheckbox
        )

        fun newInstance(sort: NewsSorting): NewsSortDialog {
            val dialog = NewsSortDialog()
            dialog.currentSortType = sort.name
            return dialog
        }
    }

    /**
     * Implemented by the parent fragment to receive the newly chosen sorting.
     */
    interface SortingChangedListener {
        fun onSortingChanged(sort: NewsSorting)
    }

}
