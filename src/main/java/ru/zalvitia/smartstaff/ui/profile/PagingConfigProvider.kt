/*
 * Builds a new PagingConfig from the fixed values 50, 50 and 100 on each call.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig

object PagingConfigProvider : () -> PagingConfig {

    override fun invoke() = PagingConfig(50, 50, 100)
}
