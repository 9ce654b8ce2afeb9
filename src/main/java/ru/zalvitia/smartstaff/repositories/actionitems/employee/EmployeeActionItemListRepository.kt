/*
 * Builds the action item list shown on an employee's card. The server's item ids come first, then
 * locally added ones, and each id goes through a lookup that either attaches a value or drops the
 * item. The resolved list is mapped to domain entities. `getActionItems` drives the chain: API
 * call, `addExtraActionItems`, `ActionItemDbModel.from`, `provideValuesForActionItems`, then the
 * mapper. A failed API call becomes an empty server list, so the local items can still appear, and
 * the result is a single emission wrapped as a `Flowable`.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.employee

import app.core.common.data.db.model.ActionItemDbModel
import app.core.common.domain.actionitems.entity.ActionItem
import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.model.EmployeeActionItemNetworkModel
import ru.zalvitia.smartstaff.repositories.FeaturesRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.actionitems.ActionItemEntityMapper

object EmployeeActionItemListRepository {

    /**
     * Created once with the object and shared by every call.
     */
    private val actionItemEntityMapper = ActionItemEntityMapper()

    fun getActionItems(employeeId: String): Flowable<List<ActionItem>> {
        // `onErrorReturnItem` sits right after the API call, so it only replaces that call's
        // failure; errors raised by later lookups reach the subscriber.
        return getSmartStuffApi().getEmployeeActionItems(
            EmployeeActionItemNetworkModel.Request(employeeId)
        )
            .doOnError { MessagingAnalytics.K1(this, it) }
            .onErrorReturnItem(emptyList())
            .flatMap { addExtraActionItems(employeeId, it) }
            .map { ActionItemDbModel.from(it) }
            .flatMap { provideValuesForActionItems(it, employeeId) }
            .map(actionItemEntityMapper::mapToActionItemEntity)
            .toFlowable()
    }

    // The business card is only offered on the user's own card; chat depends on the feature flag.
    private fun addExtraActionItems(
        employeeId: String,
        actionItems: List<EmployeeActionItemNetworkModel.Response>
    ): Single<List<EmployeeActionItemNetworkModel.Response>> {
        // Extra items are appended after the server items, `businessCard` before `chat`. For
        // example, server ["calendar","foo"] on the user's own card with chat enabled becomes
        // ["calendar","foo","businessCard","chat"].
        return Single.just(actionItems.toMutableList().apply {
            if (isMyId(employeeId)) {
                add(EmployeeActionItemNetworkModel.Response("businessCard"))
            }
            if (FeaturesRepository.isFeatureEnabled("chat")) {
                add(EmployeeActionItemNetworkModel.Response("chat"))
            }
        })
    }

    private fun getSmartStuffApi(): SmartStaffApi {
        // The property is read on each call, so whatever instance `RetrofitService` holds at that
        // moment is used.
        return RetrofitService.smartStaffApi
    }

    private fun provideValuesForActionItems(
        actionItems: List<ActionItemDbModel>,
        userId: String
    ): Single<List<ActionItemDbModel>> {
        // Maybe.concatEager runs all lookups together and collects them in input order. Lookups
        // that complete empty drop their item. An empty input gives an empty list.
        val maybeTask = actionItems.map { provideValueForActionItem(it.id, userId) }
        return Maybe.concatEager(maybeTask).toList()
    }

    private fun provideValueForActionItem(actionItemId: String, userId: String): Maybe<ActionItemDbModel> {
        // Ids not matched here resolve to empty and vanish from the result, so "foo" in the
        // example above is dropped. `businessCard` and `chat` carry only their id, with no value.
        return when (actionItemId) {
            "nextHoliday" -> EmployeeNextHolidaysActionItemRepository.getActionPayloadFromNetwork(
                actionItemId,
                userId
            )
            "averageSalary" -> EmployeeSalaryActionItemRepository.getActionPayloadFromNetwork(actionItemId)
            "calendar" -> EmployeeBusinessCalendarActionItemRepository.getActionPayloadFromNetwork(
                actionItemId,
                userId
            )
            "businessCard" -> Maybe.just(ActionItemDbModel(actionItemId))
            "chat" -> Maybe.just(ActionItemDbModel(actionItemId))
            else -> Maybe.empty()
        }
    }

    private fun isMyId(employeeId: String): Boolean {
        // This is a plain string comparison against the cached profile id and makes no network
        // call.
        return employeeId == ProfileRepository.getCachedUserId()
    }
}
