package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

class BlackListInteractor {
    suspend fun getBlockedUsersFromNetwork(ids: ArrayList<Int>): List<BlockedUserPresentationModel> {
        val r: List<StaffNetworkModel> = BlackListRepository.getBlockedUsersFromNetwork(ids)
        return r.map { BlockedUserPresentationModel.from(it) }
    }

    /**
     * combine emits only after both sources have emitted once. After that, each database emission
     * is joined with the latest network result.
     */
    fun getBlockedUserModels() = combine(
        // Flow, эмитящий результаты запросов к бд
        BlackListRepository.getBlockedUsersFromDatabaseFlow()
            .map { users -> users.map { BlockedUserPresentationModel.from(it) } },
        // Flow запросов к сети
        flow { emit(getBlockedUsersFromNetwork(arrayListOf())) }
    ) { fromDb, fromNetwork -> fromDb + fromNetwork }

    /**
     * Ids of the blocked comments and of the blocked users, refreshed as the block lists change.
     */
    fun getBlockedCommentsFlow() =
        BlackListRepository.getBlockedCommentsFromDatabaseFlow().map { comments -> comments.map { it.commentId } }

    fun getBlockedUsersFlow() =
        BlackListRepository.getBlockedUsersFromDatabaseFlow().map { users -> users.map { it.userId } }
}
