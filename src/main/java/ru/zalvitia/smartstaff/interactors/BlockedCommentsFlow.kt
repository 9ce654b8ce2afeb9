/*
 * Cold flow that maps blocked-comment database lists to comment-id lists. Each collect call starts
 * a new collection of upstream and wraps the caller's collector in BlockedCommentsCollector.
 */
package ru.zalvitia.smartstaff.interactors

import app.database.model.BlockedCommentDbModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlockedCommentsFlow(val upstream: Flow<List<BlockedCommentDbModel>>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(BlockedCommentsCollector(collector))
    }
}
