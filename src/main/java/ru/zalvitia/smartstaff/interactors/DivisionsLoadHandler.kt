package ru.zalvitia.smartstaff.interactors

import result.LoadResult

internal class DivisionsLoadHandler(val holder: DivisionsInteractor) : Function1<LoadResult, Unit> {
    override fun invoke(result: LoadResult) {
        // Null data is ignored; only non-null results reach divisionsRelay.
        result.data?.let {
            holder.divisionsRelay.accept(it)
        }
    }
}
