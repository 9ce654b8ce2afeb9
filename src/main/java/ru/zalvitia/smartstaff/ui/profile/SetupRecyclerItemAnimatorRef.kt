package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.customview.paging.PagingResult

/**
 * A function object that forwards each paging result to the presenter's setupRecyclerItemAnimator.
 */
class SetupRecyclerItemAnimatorRef(
    private val receiver: ProfilePresenter
) : (PagingResult<*>) -> Unit {

    override fun invoke(result: PagingResult<*>) {
        receiver.setupRecyclerItemAnimator(result)
    }
}
