/*
 * Each call returns a new PagingConfig built from the same fixed values.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig

internal val defaultPagingConfig: () -> PagingConfig =
    { PagingConfig(20, 50, 100) }
