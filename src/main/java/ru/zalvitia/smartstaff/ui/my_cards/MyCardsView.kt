/*
 * Defines what the presenter calls on the screen: state changes, discount lists and opening a
 * link. State covers the three phases, and only Error carries data, the AppError built from a
 * failed load.
 */
package ru.zalvitia.smartstaff.ui.my_cards

import app.localdb.DiscountDbModel
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

interface MyCardsView : PresenterView {

    fun updateState(state: State)
    fun setDiscounts(discounts: List<DiscountDbModel>)
    fun openBrowserActivity(url: String)
    fun generateViewId(): String

    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }
}
