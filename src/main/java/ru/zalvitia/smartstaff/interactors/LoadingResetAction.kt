/*
 * An RxJava Action that clears the owner's loading flag when run.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Action

class LoadingResetAction(private val owner: StaffsByProductInteractor) : Action {
    override fun run() {
        owner.loading = false
    }
}
