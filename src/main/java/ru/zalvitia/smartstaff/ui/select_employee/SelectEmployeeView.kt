/*
 * Contract a presenter uses to drive the employee selection screen. It asks for paging load events
 * for a given config, pushes staff lists and screen states, and switches list animation, the
 * select button and scrolling.
 */
package ru.zalvitia.smartstaff.ui.select_employee

import io.reactivex.Flowable
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.select_employee.models.IStaffItem

interface SelectEmployeeView : PresenterView {

    fun getPagingListener(pagingConfig: PagingConfig): Flowable<LoadType>

    fun generateViewId(): String

    fun updateStaffs(employees: List<IStaffItem>)

    fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean)

    fun setIsShownSelectButton(isShown: Boolean)

    fun updateState(state: State)

    fun scrollEmployeesToTop()

    /**
     * Four screen states; only Error carries data, the AppError behind it, while the others are
     * singletons.
     */
    sealed class State {
        object Loading : State()
        class Error(val error: AppError) : State()
        object Empty : State()
        object Success : State()
    }
}
