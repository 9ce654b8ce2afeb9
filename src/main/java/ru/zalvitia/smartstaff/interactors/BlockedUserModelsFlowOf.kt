package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

// Loads the models of the users blocked in the local database and emits them
internal suspend fun BlackListInteractor.blockedUserModelsFlowOf(collector: FlowCollector<List<BlockedUserPresentationModel>>) =
        collector.emit(getBlockedUsersFromNetwork(BlackListRepository.getBlockedUsersFromDatabase().map { it.userId }))
