/*
 * Calls DssRepository.init, then emits one Unit; if init throws, nothing is emitted.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.repositories.DssRepository

internal suspend fun FlowCollector<Unit>.initMyDssFlow() {
    DssRepository.init()
    emit(Unit)
}
