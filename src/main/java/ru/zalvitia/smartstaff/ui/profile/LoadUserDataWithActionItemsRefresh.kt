/*
 * Runs before user data with action items is loaded, and sets the presenter's refresh and loading
 * state. It never emits to the collector it receives.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import presentation.PersonButtonPresentationModel
import presentation.UserEntity

class LoadUserDataWithActionItemsRefresh(
    private val isRefresh: Boolean, private val presenter: ProfilePresenter
) {

    suspend operator fun invoke(flow: FlowCollector<Pair<UserEntity, List<PersonButtonPresentationModel>>>) {
        // Turns the refresh layout on only when the request is a refresh.
        if (isRefresh) {
            presenter.isRefreshLayoutActiveSubject.accept(true)
        }
        // Состояние загрузки показываем, только если пользователь ещё не получен
        if (presenter.userBehaviorSubject.value == null) {
            presenter.profileStateSubject.accept(ProfileView.State.Loading)
        }
    }
}
