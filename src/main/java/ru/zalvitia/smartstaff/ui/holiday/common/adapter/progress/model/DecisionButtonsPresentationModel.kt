/*
 * Holds the bulk approve and decline callbacks for the holiday progress list. from derives the
 * row's visibility from the holidays. The diff methods compare nothing but that visibility.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model

import holiday.HolidayEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity

/** "Approve all" / "Decline all" under a plan's holidays; shown while any holiday is still prepared. */
data class DecisionButtonsPresentationModel(
    val isVisible: Boolean,
    val onApproveAllClick: () -> Unit,
    val onDeclineAllClick: () -> Unit,
) : ProgressItemPresentationModel() {

    override val viewType: Int = R.layout.item_holiday_plan_decision_buttons

    /**
     * Any two instances count as the same item, whatever their callbacks.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is DecisionButtonsPresentationModel

    /**
     * The lambdas are left out here, while the data class equals would include them. A new
     * instance that differs only in its callbacks therefore reports unchanged content.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean =
        item is DecisionButtonsPresentationModel && item.isVisible == isVisible

    companion object {
        /**
         * An empty list makes any false and hides the buttons. For example, statuses APPROVED and
         * PREPARED make them visible, while APPROVED and DECLINED hide them.
         */
        fun from(
            holidays: List<HolidayEntity>,
            onApproveAllClick: () -> Unit,
            onDeclineAllClick: () -> Unit,
        ) = DecisionButtonsPresentationModel(
            isVisible = holidays.any { it.status == HolidayStatusEntity.PREPARED },
            onApproveAllClick = onApproveAllClick,
            onDeclineAllClick = onDeclineAllClick,
        )
    }
}
