/*
 * A function object that passes a LoadResult of any item type to the presenter's
 * setupRecyclerItemAnimator.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

class SetupRecyclerItemAnimatorRef(
    private val receiver: ProfilePresenter
) : (LoadResult<*>) -> Unit {

    override fun invoke(result: LoadResult<*>) {
        receiver.setupRecyclerItemAnimator(result)
    }
}
