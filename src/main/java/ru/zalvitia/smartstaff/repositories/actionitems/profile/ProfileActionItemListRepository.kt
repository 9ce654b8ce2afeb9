/*
 * Builds the profile's own action item list in two stages. Stored items are emitted first, then
 * items fetched from the network and resolved. The network path puts `chat` first when that
 * feature is on, resolves each id through a per-id lookup, saves the resolved list, and then puts
 * a `salaryDate` item in front of everything. Because saving happens before the salary item is
 * added, the stored list never holds `salaryDate`. As a result the cached emission and the network
 * emission differ in at least that item.
 */
package ru.zalvitia.smartstaff.repositories.actionitems.profile

import app.core.common.data.db.dao.ActionItemDao
import app.core.common.data.db.model.ActionItemDbModel
import app.core.common.domain.actionitems.entity.ActionItem
import app.core.common.util.OptionalValue
import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import ru.zalvitia.smartstaff.data.api.RetrofitService
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.EmployeeActionItemNetworkModel
import ru.zalvitia.smartstaff.data.api.model.SalaryDateNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.FeaturesRepository
import ru.zalvitia.smartstaff.repositories.actionitems.ActionItemEntityMapper

object ProfileActionItemListRepository {

    /**
     * The DAO is taken once, when the object is first touched, so `SmartStaffDatabase.database`
     * must be usable by then.
     */
    private val actionItemDao: ActionItemDao = SmartStaffDatabase.database.actionItemDao
    private val actionItemEntityMapper = ActionItemEntityMapper()

    // Cached items are emitted first, then the fresh ones from the network.
    fun getActionItems(): Flowable<List<ActionItem>> {
        // `concat` subscribes to the network source only after the database `Maybe` finishes. An
        // empty cache emits nothing and goes straight to the network. `distinctUntilChanged` uses
        // the lists' `equals` to skip a repeat emission.
        return Flowable.concat(
            getActionItemsFromDatabase().toFlowable(),
            getActionItemsFromNetworkAndSaveToDb().toFlowable()
        ).distinctUntilChanged().map(actionItemEntityMapper::mapToActionItemEntity)
    }

    fun getActionItemsFromDb(): Flowable<List<ActionItem>> {
        // This path only reads stored items: no network call and no `salaryDate` item.
        return getActionItemsFromDatabase().toFlowable().map(actionItemEntityMapper::mapToActionItemEntity)
    }

    private fun getSmartStaffApi(): SmartStaffApi {
        return RetrofitService.smartStaffApi
    }

    private fun getActionItemsFromDatabase(): Maybe<List<ActionItemDbModel>> {
        return actionItemDao.getActionItems()
    }

    private fun saveActionItemsToDb(actionItems: List<ActionItemDbModel>) {
        // This runs inside `doOnSuccess`, so an exception thrown here fails the network `Single`.
        actionItemDao.updateActionItems(actionItems)
    }

    // The salary date item is put in front of the other items.
    private fun getActionItemsFromNetworkAndSaveToDb(): Single<List<ActionItemDbModel>> {
        // `doOnSuccess` is attached before the zip, so the saved list is the resolved server list
        // without the salary item.
        val actionItemsSingle = getActionItemsFromNetwork()
            .flatMap { provideValuesForActionItems(it) }
            .doOnSuccess(::saveActionItemsToDb)
        // Zip waits for both calls. A failed salary call has already become `OptionalValue(null)`,
        // so only the item chain can fail the zip.
        return Singles.zip(getSalaryDateActionItem(), actionItemsSingle).map {
            // With no salary data the date is null, yet a `salaryDate` item with a null value is
            // still put first.
            val salaryDate = it.first.takeIf { optional -> optional.value != null }
                ?.let { optional -> (optional.value ?: throw NoSuchElementException("No value present")).date }
            listOf(
                ActionItemDbModel(
                    "salaryDate",
                    salaryDate
                )
            ) + it.second
        }
    }

    private fun getActionItemsFromNetwork(): Single<List<ActionItemDbModel>> {
        // On failure the list falls back to empty, so at most the `chat` item goes on to the
        // lookups.
        return getSmartStaffApi().getProfileActionItems()
            .doOnError { MessagingAnalytics.K1(this, it) }
            .onErrorReturnItem(emptyList())
            .flatMap {
                // Chat is added before the per-item lookups, so its item passes through them like
                // the others.
                addChatActionItem(it)
            }
            .map { ActionItemDbModel.from(it) }
    }

    // Chat goes first when the feature is enabled.
    private fun addChatActionItem(
        actionItems: List<EmployeeActionItemNetworkModel.Response>
    ): Single<List<EmployeeActionItemNetworkModel.Response>> {
        // `Single.create` runs its body on subscription, so the feature flag is read when the
        // network stage is subscribed, after the database stage has finished.
        return Single.create {
            it.onSuccess(actionItems.toMutableList().apply {
                if (FeaturesRepository.isFeatureEnabled("chat")) {
                    // Index 0 puts `chat` ahead of every server item.
                    add(0, EmployeeActionItemNetworkModel.Response("chat"))
                }
            })
        }
    }

    private fun getSalaryDateActionItem(): Single<OptionalValue<SalaryDateNetworkModel>> {
        // `handleResponse` runs inside the chain, so its exceptions also fall back to an empty
        // optional.
        return getSmartStaffApi().getSalaryDate()
            .map(::handleResponse)
            .map { OptionalValue(it) }
            .doOnError { MessagingAnalytics.K1(this, it) }
            .onErrorReturnItem(
                OptionalValue(null)
            )
    }

    private fun provideValuesForActionItems(actionItems: List<ActionItemDbModel>): Single<List<ActionItemDbModel>> {
        // The lookups run together, and the list keeps the chat-first position and the server
        // order of the items.
        val maybeTasks = actionItems.map { provideValueForActionItem(it.id) }
        return Maybe.concatEager(maybeTasks).toList()
    }

    private fun provideValueForActionItem(actionItemId: String): Maybe<ActionItemDbModel> {
        // Unknown ids, and `myTasks` while the `tasks` flag is off, complete empty and are dropped
        // by `concatEager`.
        return when (actionItemId) {
            "myProducts" -> ProfileActionItemMyProductsRepository.getActionPayloadFromNetwork(
                actionItemId
            )
            "nextHoliday" -> ProfileNextHolidaysActionItemRepository.getActionPayloadFromNetwork(
                actionItemId
            )
            "holidaysPlan" -> ProfileRestHolidaysActionItemRepository.getActionPayloadFromNetwork(
                actionItemId
            )
            "myCards" -> ProfileMyCardsActionItemRepository.getActionPayloadFromNetwork(
                actionItemId
            )
            "chat" -> Maybe.just(ActionItemDbModel(actionItemId))
            "myTasks" ->
                if (FeaturesRepository.isFeatureEnabled("tasks")) {
                    ProfileMyTasksActionItemRepository.getActionPayloadFromNetwork(
                        actionItemId
                    )
                } else {
                    Maybe.empty()
                }
            else -> Maybe.empty()
        }
    }
}
