/*
 * Marks the interactor as busy when the page request is subscribed, for use with doOnSubscribe.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.disposables.Disposable

class RequestStartedFunction(private val receiver: StaffsByNameInteractor) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        receiver.isRequestInFlight = true
    }
}
