/*
 * Collector that turns each upstream list of blocked-comment database models into the list of
 * their comment ids. It keeps the order and any duplicates, and passes the result to the
 * downstream collector.
 */
package ru.zalvitia.smartstaff.interactors

import app.database.model.BlockedCommentDbModel
import kotlinx.coroutines.flow.FlowCollector

internal class BlockedCommentsCollector<T>(val downstream: FlowCollector<List<String>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val blockedCommentModels = (value as List<BlockedCommentDbModel>)
        downstream.emit(blockedCommentModels.map { it.commentId })
    }
}
