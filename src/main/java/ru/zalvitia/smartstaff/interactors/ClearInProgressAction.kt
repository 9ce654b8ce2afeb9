/*
 * RxJava Action that, when run, resets the owning StaffsByNameInteractor's isRequestInFlight flag
 * to false.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Action

internal class ClearInProgressAction(private val owner: StaffsByNameInteractor) : Action {
    override fun run() {
        owner.isRequestInFlight = false
    }
}
