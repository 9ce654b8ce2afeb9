/*
 * Mutable paging cursor holding loaded item counts, the afterId cursor, and the last product,
 * company and division ids.
 */
package ru.zalvitia.smartstaff.interactors

data class PagingState(
    var loadedItemCount: Int = 0,
    var lastLoadedItemCount: Int = -1,
    var afterId: String = "",
    var lastProductId: String? = null,
    var lastCompanyId: String? = null,
    var lastDivisionId: String? = null
)
