/*
 * Adapts ProfilePresenter.onLikeItemClick to a (Likable) -> Unit, passing the liked item straight
 * to the presenter.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.ui.profile.models.Likable

internal class LikeItemClickFunction(private val `receiver`: ProfilePresenter) : Function1<Likable,
        Unit> {
    override operator fun invoke(likable: Likable) {
        this.receiver.onLikeItemClick(likable)
    }
}
