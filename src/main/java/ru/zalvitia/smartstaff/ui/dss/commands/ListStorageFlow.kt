/*
 * Emits exactly one value, the DssUser list that DssRepository.listStorage returns; an exception
 * from that call ends the flow.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import dss.models.DssUser
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.repositories.DssRepository

internal suspend fun FlowCollector<List<DssUser>>.listStorageFlow() {
    emit(DssRepository.listStorage())
}
