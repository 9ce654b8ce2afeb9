package ru.zalvitia.smartstaff.interactors

import result.LoadResult

internal class CompaniesLoadHandler(val holder: CompaniesInteractor) : Function1<LoadResult, Unit> {
    override fun invoke(result: LoadResult) {
        // Results without data are dropped, so the relay never receives null.
        result.data?.let {
            holder.companiesRelay.accept(it)
        }
    }
}
