/*
 * Produces an action-item row for the given id whose value is always the fixed string "0.8", as a
 * Maybe that always emits one item.
 */
package ru.zalvitia.smartstaff.repositories.actionitems

import common.app.core.storage.local.entity.ActionItemDbModel
import io.reactivex.Maybe

object TimeSheetActionItemRepository {

    fun getActionValueFromNetwork(
            actionItemId: String
    ): Maybe<ActionItemDbModel> {
        return Maybe
            .just("0.8")
            .map {
                ActionItemDbModel(
                    actionItemId,
                    it
                )
            }
    }
}
