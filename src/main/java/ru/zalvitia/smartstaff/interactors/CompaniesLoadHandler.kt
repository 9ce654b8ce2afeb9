/*
 * Paging callback that forwards the data of each company LoadResult to the holder's
 * companiesRelay. A result whose data is null is ignored, so the relay receives nothing for it.
 */
package ru.zalvitia.smartstaff.interactors

import app.localdb.CompanyDbModel
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

internal class CompaniesLoadHandler(val holder: CompaniesInteractor) : Function1<LoadResult<CompanyDbModel>, Unit> {
    override fun invoke(result: LoadResult<CompanyDbModel>) {
        result.data?.let {
            holder.companiesRelay.accept(it)
        }
    }
}
