/*
 * Collector that maps each upstream list of blocked-user database models to their user ids. It
 * keeps the order and any duplicates, and forwards the result to the downstream collector.
 */
package ru.zalvitia.smartstaff.interactors

import app.database.model.BlockedUserDbModel
import kotlinx.coroutines.flow.FlowCollector

internal class BlockedUsersCollector<T>(val downstream: FlowCollector<List<String>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val blockedUserModels = (value as List<BlockedUserDbModel>)
        downstream.emit(blockedUserModels.map { it.userId })
    }
}
