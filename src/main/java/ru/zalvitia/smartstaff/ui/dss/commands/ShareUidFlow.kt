/*
 * Emits once the DssUser list from DssRepository.listStorage, the same source that listStorageFlow
 * reads.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import dss.models.DssUser
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.repositories.DssRepository

internal suspend fun FlowCollector<List<DssUser>>.shareUidFlow() {
    emit(DssRepository.listStorage())
}
