/*
 * Loads holiday balances on a background thread and keeps the latest list and a
 * loading/success/error state in two relays that replay their last value. It pushes both to the
 * bound view on the main thread. Loading starts when the presenter is constructed and runs again
 * whenever the interactor's repeat-loading stream emits; those subscriptions go into
 * dataCompositeDisposable. The view subscriptions made in bind go into viewCompositeDisposable.
 * Because the relays replay their last value, a view bound after loading has finished still
 * receives the current list and state at once. The open methods only hand screens to the shared
 * router.
 */
package ru.zalvitia.smartstaff.ui.holiday

import ru.zalvitia.smartstaff.core.utils.logError
import com.google.firebase.messaging.MessagingAnalytics
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.localdb.HolidayBalanceDbModel
import ru.zalvitia.smartstaff.interactors.features.FeaturesInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.repositories.FeaturesRepository
import ru.zalvitia.smartstaff.repositories.HolidaysBalanceRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter

class HolidaysPresenter : BasePresenter<HolidaysView>() {

    private val router = RouterHolder.router

    /**
     * Keeps the last formatted list; onError checks it to choose between showing an error and
     * keeping the old data.
     */
    private val holidaysSubject = BehaviorRelay.create<List<HolidayBalanceDbModel>>()
    /**
     * Replays the last state, so a view bound later sees it immediately.
     */
    private val holidaysStateSubject = BehaviorRelay.create<HolidaysView.State>()

    private val holidaysInteractor = HolidaysInteractor()
    private val featuresInteractor = FeaturesInteractor()

    /**
     * Runs before any view is bound; results wait in the relays until bind subscribes to them.
     */
    init {
        loadHolidays()
        observeReloadDataRequest()
    }

    /**
     * Each call starts a new subscription added to dataCompositeDisposable: Loading is emitted as
     * soon as it subscribes, then Success or Error follows.
     */
    private fun loadHolidays() {
        HolidaysBalanceRepository.getHolidays()
                .map { holidaysInteractor.formatHolidayBalanceList(it) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { holidaysStateSubject.accept(HolidaysView.State.Loading) }
                .subscribeBy(
                        onError = {
                            logError(this, it)
                            // If has no loaded data show an error
                            if (holidaysSubject.value.isNullOrEmpty()) {
                                val error = AppError.fromThrowable(it)
                                holidaysStateSubject.accept(HolidaysView.State.Error(error))
                            } else {
                                // A failed reload after a non-empty list leaves that list on
                                // screen and reports Success rather than an error.
                                holidaysStateSubject.accept(HolidaysView.State.Success)
                            }
                        },
                        onNext = {
                            holidaysSubject.accept(it)
                            holidaysStateSubject.accept(HolidaysView.State.Success)
                        }
                )
                .also { dataCompositeDisposable.add(it) }
    }

    /**
     * Every emission of the repeat-loading stream runs a full reload; an error here is only logged
     * and ends this subscription.
     */
    private fun observeReloadDataRequest() {
        holidaysInteractor.repeatLoadingObservable()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = { reloadData() }
                )
                .also { dataCompositeDisposable.add(it) }
    }

    /**
     * Each new list yields two counts on the main thread. The first sums every record's days and
     * truncates to Int, so records of 14 and 7 days give 21.
     */
    private fun subscribeHolidayBalance() {
        holidaysSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = { holidays ->
                            val mainHolidayDaysCount = holidays.sumByDouble { it.days.toDouble() }.toInt()
                            val current = holidays.lastOrNull()?.dateStart

                            if (current == null) {
                                // An empty list has no last dateStart, so both counts are zero.
                                getView()?.setMainHolidaysCount(0, 0)
                            } else {
                                // Dates are read by fixed positions in a dd.MM.yyyy layout:
                                // characters 0-1 give the day, 3-4 the month and the text after
                                // the last dot the year. Any other layout throws in onNext, which
                                // ends this subscription through onError.
                                val currenMonth = current.substring(3..4).toInt()
                                val currentDay = current.substring(0..1).toInt()
                                val currentYear = current.substringAfterLast('.').toInt()

                                val futureHolidays = holidays.filter {
                                    val month = it.dateStart.substring(3..4).toInt()
                                    val day = it.dateStart.substring(0..1).toInt()
                                    val year = it.dateStart.substringAfterLast('.').toInt()
                                    when {
                                        year > currentYear -> true
                                        year == currentYear && day > currentDay -> true
                                        year == currentYear && month >= currenMonth && day == currentDay -> true
                                        else -> false
                                    }
                                }

                                // Groups records by holidayType and takes daysInYear from each
                                // group's record ranked highest by MessagingAnalytics.s0 of its
                                // dateEnd. These values are added up, so two types whose chosen
                                // records have 28 and 3 give 31.
                                val holidaysDaysCount = holidays
                                        .groupBy { it.holidayType }
                                        .map { entry ->
                                            entry.value.maxBy { MessagingAnalytics.s0(it.dateEnd) }
                                                    ?.daysInYear ?: 0
                                        }
                                        .sum()

                                getView()?.setMainHolidaysCount(mainHolidayDaysCount, holidaysDaysCount)
                            }
                        }
                )
                .also { viewCompositeDisposable.add(it) }
    }

    /**
     * Forwards every state to the view on the main thread.
     */
    private fun subscribeHolidaysStates() {
        holidaysStateSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = { getView()?.updateState(it) }

                )
                .also { viewCompositeDisposable.add(it) }
    }

    /**
     * The feature flag is read on each bind, so a change appears only after the view is bound
     * again.
     */
    private fun updateMenuState() {
        val createHolidayItemVisibility =
                FeaturesRepository.isFeatureEnabled("holidayRequests")

        getView()?.updateMenu(HolidaysMenuState(createHolidayItemVisibility))
    }

    /**
     * The base bind runs first, so getView() is available when the replayed values arrive.
     */
    override fun bind(view: HolidaysView) {
        super.bind(view)

        subscribeHolidayBalance()
        subscribeHolidaysStates()
        updateMenuState()
    }

    fun openCreateHolidayScreen() {
        router.openScreen(Screens.CreateHolidayPeriodScreen())
    }

    fun openHolidayDetailsScreen() {
        val screen = Screens.HolidayDetailsScreen()
        router.openScreen(screen)
    }

    fun openHolidayScheduleScreen() {
        router.openScreen(Screens.HolidayScheduleScreen())
    }

    /**
     * Starts another load without disposing any earlier one; the repeat-loading stream also calls
     * it.
     */
    fun reloadData() {
        loadHolidays()
    }

    companion object {

        private const val HOLIDAY_TYPE_MAIN = "Основной"
    }
}
