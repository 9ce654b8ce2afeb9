package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

class BlackListInteractor {
    suspend fun getBlockedUsersFromNetwork(ids: List<String>): List<BlockedUserPresentationModel> {
        val r: List<StaffNetworkModel> = BlackListRepository.getBlockedUsersFromNetwork(ids).orEmpty()
        return r.map { BlockedUserPresentationModel.from(it) }
    }

    /**
     * combine emits only after both sources have emitted once. After that, each database emission
     * is joined with the latest network result.
     */
    fun getBlockedUserModels() = combine(
        // Flow, эмитящий результаты запросов к бд
        BlackListRepository.getBlockedUsersFromDatabaseFlow()
            .map { users -> getBlockedUsersFromNetwork(users.map { it.userId }) },
        // Flow запросов к сети
        flow { emit(getBlockedUsersFromNetwork(arrayListOf())) }
    ) { fromDb, fromNetwork -> fromDb + fromNetwork }

    /** Ids of the users blocked in the local database, again on every change. */
    fun getBlockedUsersFlow(): Flow<List<String>> =
        BlockedUsersFlow(BlackListRepository.getBlockedUsersFromDatabaseFlow())

    /** Ids of the comments blocked in the local database, again on every change. */
    fun getBlockedCommentsFlow(): Flow<List<String>> =
        BlockedCommentsFlow(BlackListRepository.getBlockedCommentsFromDatabaseFlow())

    /** The blocked users as loaded from the server, again whenever the local block list changes. */
    val blockedUsersFlow: Flow<List<BlockedUserPresentationModel>>
        @JvmName("blockedUserModelsFlow")
        get() = getBlockedUsersFlow().map { ids -> ids.filterBlockedUserModels(getBlockedUsersFromNetwork(ids)) }
}
