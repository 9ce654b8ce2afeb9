/*
 * Is true only when the third element of the triple, the header list, is non-empty. The load
 * result and rows are ignored.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

internal val hasNonEmptyHeaders: (Triple<LoadResult<StaffDbModel>, List<StaffDbModel>, List<Any>>) -> Boolean =
    { (_, _, headers) -> headers.isNotEmpty() }
