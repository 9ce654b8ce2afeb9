package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.core.customview.paging.LoadType

class StaffsByNameInteractor(val isFilterable: Boolean = true) {

    /*
        Выставляется на время загрузки страницы.
     */
    internal var isRequestInFlight: Boolean = false

    /*
        Последняя загруженная страница оказалась пустой.
    */
    internal var isEndReached: Boolean = false

    /**
     * A plain class, not a data class, so == compares references. Two requests are equal only if
     * they are the same instance.
     */
    class PagingStaffNetworkRequest(
        val limit: Int,
        val afterId: Int?,
        val filterByName: String?,
        val loadType: LoadType
    )
}
