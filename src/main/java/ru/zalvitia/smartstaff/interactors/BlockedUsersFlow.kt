/*
 * Cold flow that turns blocked-user database lists into user-id lists. Each collect call starts a
 * new collection of upstream and wraps the caller's collector in BlockedUsersCollector.
 */
package ru.zalvitia.smartstaff.interactors

import app.database.model.BlockedUserDbModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlockedUsersFlow(val upstream: Flow<List<BlockedUserDbModel>>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(BlockedUsersCollector(collector))
    }
}
