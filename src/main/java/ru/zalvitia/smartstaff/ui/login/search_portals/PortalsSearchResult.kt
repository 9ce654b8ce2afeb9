package ru.zalvitia.smartstaff.ui.login.search_portals

import ru.zalvitia.smartstaff.data.portals.model.Portal

/**
 * Результат с полученным списком порталов
 * и фактическим запросом, по которому он был получен
 */
data class PortalsSearchResult(val query: String, val portals: @JvmSuppressWildcards List<Portal>)
