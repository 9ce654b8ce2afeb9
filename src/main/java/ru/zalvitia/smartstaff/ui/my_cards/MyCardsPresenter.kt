/*
 * Loads the discount cards when the presenter is created and again when asked, and passes them and
 * a loading/success/error state to whichever view is bound. Both relays are BehaviorRelays, so a
 * view bound after a load has finished still gets the latest state and list when it binds. Loading
 * runs on the IO scheduler, and view updates are moved to the main thread.
 */
package ru.zalvitia.smartstaff.ui.my_cards

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import app.localdb.DiscountDbModel
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.DiscountsInteractor
import ru.zalvitia.smartstaff.repositories.DiscountsRepository
import io.reactivex.schedulers.Schedulers

class MyCardsPresenter : BasePresenter<MyCardsView>() {

    /**
     * Holds the latest screen state, which is replayed to the subscription made in each bind.
     */
    private val myCardsStateSubject = BehaviorRelay.create<MyCardsView.State>()
    /**
     * Holds the last successfully loaded list and keeps it after a failed reload, so the error
     * path can tell whether anything is already on screen.
     */
    private val discountsSubject = BehaviorRelay.create<List<DiscountDbModel>>()
    private val discountsInteractor = DiscountsInteractor()

    init {
        loadDiscounts()
    }

    /**
     * Each call starts a separate load, and its result reaches the view only through the two
     * relays.
     */
    private fun loadDiscounts() {
        val subscription = DiscountsRepository.getDiscounts()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Loading is emitted before any data, so a reload shows Loading and then either
                // Success or Error.
                myCardsStateSubject.accept(MyCardsView.State.Loading)
            }
            .subscribeBy(
                onError = { error ->
                    logError(error)
                    val cachedDiscounts = discountsSubject.value
                    // An error is shown only when there are no discounts to display
                    if (cachedDiscounts.isNullOrEmpty()) {
                        val errorType = AppError.ErrorFactory.fromThrowableOrDefault(
                            error,
                            null
                        )
                        // Reached only when no list has been loaded yet or the last loaded list
                        // was empty.
                        myCardsStateSubject.accept(MyCardsView.State.Error(errorType))
                    } else {
                        // A failed reload with a non-empty cached list keeps the old list on
                        // screen and reports Success instead of an error.
                        myCardsStateSubject.accept(MyCardsView.State.Success)
                    }
                },
                onNext = { discounts ->
                    discountsSubject.accept(discounts)
                    myCardsStateSubject.accept(MyCardsView.State.Success)
                }
            )

        dataCompositeDisposable.add(subscription)
    }

    private fun subscribeDiscounts() {
        // hide() stops subscribers from casting the stream back to the relay and pushing values
        // into it.
        discountsSubject
            .hide()
            .delay(fragmentAnimDuration, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    logError(error)
                },
                onNext = { discounts ->
                    view?.setDiscounts(discounts)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    private fun subscribeMyCardsState() {
        myCardsStateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    logError(error)
                },
                onNext = { state ->
                    view?.updateState(state)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    /**
     * The state subscription is made before the list subscription.
     */
    override fun bind(view: MyCardsView) {
        super.bind(view)
        subscribeMyCardsState()
        subscribeDiscounts()
    }

    fun onDiscountSelected(url: String) {
        view?.openBrowserActivity(url)
    }

    fun reloadData() {
        loadDiscounts()
    }
}
