/*
 * Declares what a staff-list screen must offer to whoever drives it: list and selection updates,
 * search filters, snackbars, paging events, display modes and the load state it is in.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import io.reactivex.Flowable
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.colleagues.models.EmployeeFilterItem
import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

interface ColleaguesView : PresenterView {
    fun hideKeyboard()
    fun showErrorMessage(error: AppError)

    fun generateViewId(): String

    fun onStaffRemoved(staff: StaffItemPresentationModel)

    fun setEmptyDescriptionFlow(description: String)

    fun setColleagues(colleagues: List<IStaffItem>, searchText: String?, shouldScroll: Boolean)

    fun onFiltersLoaded()

    fun updateState(state: State)

    fun updateAddButton(isVisible: Boolean, count: Int)
    fun showLimitExceededSnackbar(limit: Int)
    fun updateSelectedStaffs(staffs: List<StaffItemPresentationModel>)

    fun updateSearchSelectionView(items: List<EmployeeFilterItem>)

    fun getPagingListener(pagingConfig: PagingConfig): Flowable<LoadType>
    fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean)
    fun closeSwipeLayout(index: Int)
    fun setPositionDisplayingMode()
    fun setNumberDisplayingMode()

    /**
     * There are exactly four states. Loading, Empty and Success are singletons, while Error is a
     * plain class, so two Error values are equal only by identity, never by their error.
     */
    sealed class State {

        class Error(val error: AppError) : State()

        object Loading : ColleaguesView.State()

        object Empty : ColleaguesView.State()

        object Success : ColleaguesView.State()
    }


}
