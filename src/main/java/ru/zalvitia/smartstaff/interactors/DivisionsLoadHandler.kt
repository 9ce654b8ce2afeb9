/*
 * Paging callback that forwards the data of each division LoadResult to the holder's
 * divisionsRelay. A result whose data is null is ignored, so the relay receives nothing for it.
 */
package ru.zalvitia.smartstaff.interactors

import app.localdb.DivisionDbModel
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

internal class DivisionsLoadHandler(val holder: DivisionsInteractor) : Function1<LoadResult<DivisionDbModel>, Unit> {
    override fun invoke(result: LoadResult<DivisionDbModel>) {
        result.data?.let {
            holder.divisionsRelay.accept(it)
        }
    }
}
