/*
 * Fetches average salary data, turns its day salary into text and wraps it as an action item with
 * the given id; any failure along the way makes the `Maybe` complete empty instead of erroring.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import app.core.common.data.db.model.ActionItemDbModel
import app.core.common.data.db.model.AverageSalaryDbModel
import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.Maybe
import io.reactivex.Single
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.api.handleResponse

object ProfileSalaryActionItemRepository {

    // Day salary is shown in thousands, rounded to one decimal place.
    fun getActionPayloadFromNetwork(actionItemId: String): Maybe<ActionItemDbModel> {
        // `onErrorComplete` comes after the formatting step, so network, `handleResponse`, `from`
        // and formatting failures all become an empty completion; the last `map` runs only on
        // success.
        return getAverageSalaryFormNetwork()
            .map { MessagingAnalytics.h2(it.daySalary / 1000, 1).toString() }
            .toMaybe()
            .onErrorComplete()
            .map { ActionItemDbModel(actionItemId, it) }
    }

    private fun getAverageSalaryFormNetwork(): Single<AverageSalaryDbModel> {
        // A new request is made on each call, with no caching.
        return getSmartStuffApi().getAverageSalary()
            .map(::handleResponse)
            .map(AverageSalaryDbModel.Companion::from)
    }

    private fun getSmartStuffApi() = RetrofitService.smartStaffApi
}
