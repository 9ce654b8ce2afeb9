/*
 * Searches the current portal list on the IO dispatcher, keeping portals whose name or host
 * contains the query.
 */
package ru.zalvitia.smartstaff.interactors.portals

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository

class PortalsInteractor {
    suspend fun searchPortals(query: String) = withContext(Dispatchers.IO) {
        return@withContext PortalsRepository
            .getCurrentPortalList()
            .filter {
                // A blank query matches nothing, so it yields an empty list. Matching is a
                // case-sensitive substring test, so "ab" misses "Abc".
                return@filter query.isNotBlank() &&
                        (
                                it.name.contains(query) ||
                                        it.host.contains(query)
                                )
            }
    }
}
