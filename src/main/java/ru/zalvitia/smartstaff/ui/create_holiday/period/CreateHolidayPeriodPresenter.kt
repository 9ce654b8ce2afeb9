/*
 * Drives the holiday period screen, where the user picks a start date and a total number of days,
 * and that total is split between a main and an additional holiday type. Remaining-day and
 * holiday-type data load in init into behavior relays, and every bind subscribes the view to those
 * relays on the main thread. Day counts live in the daysCount field. After each change to
 * daysCount, the unchanged start date is pushed back into selectedDateSubject so that the end date
 * and the increase and decrease limits are recomputed. When Next is pressed, the current values
 * become a CreateHolidayRequest for the confirmation screen.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.HolidayTypesBlockEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.CreateHolidayInteractor
import app.navigation.AppRouter
import app.navigation.RouterHolder

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.create_holiday.period.CreateHolidayPeriodView.State
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.AllHolidayModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypesBlockPresentationModel

class CreateHolidayPeriodPresenter : BasePresenter<CreateHolidayPeriodView>() {

    /**
     * Stops a second picker from opening; chooseStartDate sets it and only
     * onDismissDatePickerDialog clears it.
     */
    private var isDatePickerShowing = false

    private val createHolidayInteractor = CreateHolidayInteractor()

    /**
     * Today with its time-of-day fields cleared, moved 13 calendar days ahead. Because it is lazy,
     * it is computed once and stays fixed for this presenter's lifetime; it is both the first
     * selected date and the second value passed to the date picker.
     */
    private val defaultSelectedDate: Date by lazy {
        val startDate = Date()
        val calendar = startDate.toCalendarWithoutSeconds()
        calendar.clear(Calendar.MILLISECOND)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.HOUR)
        calendar.clear(Calendar.HOUR_OF_DAY)
        calendar.clear(Calendar.AM_PM)
        calendar.add(Calendar.DATE, 13)
        calendar.time
    }

    /**
     * Starts with the default date, so the value!! reads on this relay never see null.
     */
    private val selectedDateSubject = BehaviorRelay.createDefault(defaultSelectedDate)
    private val totalHolidayDaysSubject = BehaviorRelay.create<Int>()
    private val holidayTypesBlockSubject = BehaviorRelay.create<HolidayTypesBlockEntity>()
    private val stateSubject = BehaviorRelay.create<State>()
    private val isHolidayTypesExpandedSubject =
        BehaviorRelay.createDefault<Boolean>(false)
    /**
     * Starts false, but initialSetup sets it to true on every bind.
     */
    private val isNextButtonEnabled =
        BehaviorRelay.createDefault(false)

    /**
     * Total holiday length in days. getEndDate and subscribeDateRange read it at the moment a date
     * is emitted, not when the date was chosen.
     */
    private var daysCount: Int = DEFAULT_HOLIDAYS_LENGTH

    private val router: AppRouter = RouterHolder.router

    /**
     * Loading starts before any view is bound; results wait in the behavior relays and are
     * replayed to the subscriptions made in bind.
     */
    init {
        loadTotalHolidayDays()
        loadHolidayTypes()
        observeState()
    }

    /**
     * Subscriptions are attached before initialSetup, so the date it re-emits reaches
     * subscribeDateRange and the Next button relay already has an observer.
     */
    override fun bind(view: CreateHolidayPeriodView) {
        super.bind(view)
        subscribeTotalHolidayDays()
        subscribeHolidayTypes()
        subscribeState()
        subscribeIsNextButtonEnabled()
        subscribeDateRange()
        subscribeHolidayTypesExpanding()
        initialSetup()
        view.updateHolidaysCount(daysCount)
    }

    fun chooseStartDate() {
        if (isDatePickerShowing) return
        getView()?.setFocusOnStartDateEditText()
        openDatePickerDialog()
        isDatePickerShowing = true
    }

    /**
     * Each of the four per-type handlers moves exactly one day between main and additional, so
     * their sum stays equal to daysCount. None of them does anything until the holiday types have
     * loaded.
     */
    fun onDecreaseAdditionalHolidayTypeDays() {
        updateHolidayTypesBlock {
            it.additional.apply { selectedDays -= 1 }
            it.main.apply { selectedDays += 1 }
        }
    }

    fun onDecreaseAllHolidays() {
        daysCount -= 1

        // Re-splits the new total between the types, then re-emits the same start date so the end
        // date and limits are recalculated with the new daysCount.
        updateHolidayTypesInitialSelectedDays(daysCount)
        getView()?.updateHolidaysCount(daysCount)
        selectedDateSubject.accept(selectedDateSubject.value!!)
    }

    fun onDecreaseMainHolidayTypeDays() {
        updateHolidayTypesBlock {
            it.main.apply { selectedDays -= 1 }
            it.additional.apply { selectedDays += 1 }
        }
    }

    fun onDismissDatePickerDialog() {
        isDatePickerShowing = false
        getView()?.clearFocusesOnEditTexts()
    }

    fun onExpandHolidaysClicked() {
        // The relay starts at false, so value is never null here.
        isHolidayTypesExpandedSubject.accept(!isHolidayTypesExpandedSubject.value!!)
    }

    fun onIncreaseAdditionalHolidayTypeDays() {
        updateHolidayTypesBlock {
            it.additional.apply { selectedDays += 1 }
            it.main.apply { selectedDays -= 1 }
        }
    }

    fun onIncreaseAllHolidays() {
        daysCount += 1

        updateHolidayTypesInitialSelectedDays(daysCount)
        getView()?.updateHolidaysCount(daysCount)
        selectedDateSubject.accept(selectedDateSubject.value!!)
    }

    fun onIncreaseMainHolidayTypeDays() {
        updateHolidayTypesBlock {
            it.main.apply { selectedDays += 1 }
            it.additional.apply { selectedDays -= 1 }
        }
    }

    /**
     * Null whenever a needed value is absent, for example before both loads have finished.
     */
    fun onNextScreen() {
        val data = provideCreateHolidayRequest()
        if (data == null) {
            getView()?.showImpossibilityOfHolidayCreationToast()
        } else {
            router.navigateTo(Screens.CreateHolidayConfirmationScreen(data))
        }
    }

    fun openHolidayDetailsScreen() {
        router.navigateTo(Screens.HolidayDetailsScreen())
    }

    fun reloadData() {
        loadTotalHolidayDays()
        loadHolidayTypes()
    }

    fun updateDateRange(startDate: Long) {
        isNextButtonEnabled.accept(true)
        selectedDateSubject.accept(Date(startDate))
    }

    /**
     * Examples: "12" gives 12; "05" gives 5, and the view text is rewritten to 5; "0" or "00"
     * gives 0. Empty input is ignored.
     */
    fun updateHolidayInputWithValidation(daysInput: String) {
        if (daysInput.isNotEmpty()) {
            val daysCount = if (daysInput.length == 2 && daysInput.first() == '0') {
                val number = daysInput.last().digitToInt()
                getView()?.updateHolidaysCount(number, true)
                number
            } else {
                daysInput.toInt()
            }
            // Zero clears the text field and leaves daysCount as it was.
            if (daysCount == 0) {
                getView()?.clearAllDaysText()
            } else {
                updateHolidayInputWithValidation(daysCount)
            }
        }
    }

    fun updateHolidayInputWithValidation(days: Int) {
        // Values below 1 are clamped to 1, and the view text is rewritten to match.
        if (days < MIN_DAYS_COUNT) {
            daysCount = MIN_DAYS_COUNT
            getView()?.updateHolidaysCount(MIN_DAYS_COUNT, true)
        } else {
            daysCount = days
        }
        updateHolidayTypesInitialSelectedDays(daysCount)
        selectedDateSubject.accept(selectedDateSubject.value!!)
    }

    private fun showAdvanceDaysIfExists(holidayTypesBlockModel: HolidayTypesBlockPresentationModel) {
        // Adds up only the negative allowance values and negates the sum, giving days taken in
        // advance. Example: main -3 and additional 5 give 3; main -10 and additional -7 give 17.
        val holidaysWithProcessingInDaysIndex = -listOf(
            holidayTypesBlockModel.main,
            holidayTypesBlockModel.additional,
        ).filter {
            it.allowToTakeDays < 0
        }.sumOf {
            it.allowToTakeDays
        }

        // Example: 17 advance days with 20 selected gives 20 - 17 + 14 = 17, which cuts the
        // holiday back to the 14-day advance cap.
        if (holidaysWithProcessingInDaysIndex > MAX_DAYS_IN_ADVANCE) {
            val holidaysCount = listOf(
                holidayTypesBlockModel.main,
                holidayTypesBlockModel.additional,
            ).sumOf {
                it.selectedDays
            }
            val recalculatedHolidayCount =
                holidaysCount - holidaysWithProcessingInDaysIndex + MAX_DAYS_IN_ADVANCE
            // This re-splits and re-emits the block, so subscribeHolidayTypes runs again with the
            // shorter holiday. The advance count shown below still comes from the model passed in.
            updateHolidayInputWithValidation(recalculatedHolidayCount)
            getView()?.updateHolidaysCount(recalculatedHolidayCount, true)
            getView()?.showMaxDaysInAdvanceExceeded()
        }

        if (holidaysWithProcessingInDaysIndex > 0) {
            getView()?.showAdvanceDays(holidaysWithProcessingInDaysIndex)
        } else {
            getView()?.hideAdvanceDays()
        }
    }

    private fun provideCreateHolidayRequest(): CreateHolidayRequest? {
        // A missing start date, remaining-day count, main type id or either day count returns
        // null. The additional type id alone may be null.
        val startDate = selectedDateSubject.value?.time ?: return null
        val endDate = getEndDate(startDate)
        val restOfHolidays = totalHolidayDaysSubject.value ?: return null
        // Empty type names count as missing
        val mainHolidayTypeName =
            holidayTypesBlockSubject.value?.main?.id?.takeIf { it.isNotEmpty() } ?: return null
        val mainHolidayTypeDays = holidayTypesBlockSubject.value?.main?.selectedDays ?: return null
        val additionalHolidayTypeName =
            holidayTypesBlockSubject.value?.additional?.id?.takeIf { it.isNotEmpty() }
        val additionalHolidayTypeDays =
            holidayTypesBlockSubject.value?.additional?.selectedDays ?: return null
        return CreateHolidayRequest(
            startDate,
            endDate,
            mainHolidayTypeDays,
            mainHolidayTypeName,
            additionalHolidayTypeDays,
            additionalHolidayTypeName,
            restOfHolidays
        )
    }

    /**
     * The end date is inclusive, so daysCount 3 ends two days after the start. It adds calendar
     * days, not whole 24-hour blocks.
     */
    private fun getEndDate(startDate: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startDate
        calendar.add(Calendar.DATE, daysCount - 1)
        return calendar.timeInMillis
    }

    private fun initialSetup() {
        // Enables Next and re-emits the current date so the newly bound view receives its date
        // range.
        updateDateRange(selectedDateSubject.value!!.time)
    }

    private fun loadHolidayTypes() {
        // Both loaders map a failure into State.Error and keep their subscription in
        // dataCompositeDisposable, not in the view composite used by the bind subscriptions.
        rxSingle { createHolidayInteractor.getHolidayTypes() }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    logError(this, it)
                    stateSubject.accept(State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                },
                onSuccess = {
                    holidayTypesBlockSubject.accept(it)
                }
            ).let { dataCompositeDisposable.add(it) }
    }

    private fun loadTotalHolidayDays() {
        // The flow is bridged to a Flowable; each value it emits is converted with toInt before
        // reaching the relay.
        createHolidayInteractor
            .getTotalHolidayDays().asFlowable()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    logError(this, it)
                    stateSubject.accept(State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                },
                onNext = {
                    totalHolidayDaysSubject.accept(it.toInt())
                }
            ).let { dataCompositeDisposable.add(it) }
    }

    /**
     * Subscribes on date range change
     */
    private fun subscribeDateRange() {
        selectedDateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The fourth argument is true while daysCount < main total + additional total + 14
                // (totals 10 and 5 allow increasing up to 28), and true before types load. The
                // fifth is true while daysCount > 1.
                AllHolidayModel(
                    it.formatDate(),
                    Date(getEndDate(it.time)).formatDate(),
                    daysCount,
                    holidayTypesBlockSubject.value?.let { block -> daysCount < block.main.totalDays + block.additional.totalDays + MAX_DAYS_IN_ADVANCE } ?: true,
                    daysCount > MIN_DAYS_COUNT
                )
            }.subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    getView()?.updateDateRange(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeHolidayTypes() {
        holidayTypesBlockSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                HolidayTypesBlockPresentationModel.from(it)
            }
            .doOnFirst {
                // Runs on the first block after each bind, so the loaded block is split to match
                // the current daysCount before it is drawn.
                updateHolidayTypesInitialSelectedDays(daysCount)
            }
            .subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    getView()?.updateHolidayTypes(it)
                    showAdvanceDaysIfExists(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeHolidayTypesExpanding() {
        isHolidayTypesExpandedSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    getView()?.setAreHolidayTypesExpanded(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeIsNextButtonEnabled() {
        isNextButtonEnabled
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    getView()?.setIsNextButtonEnabled(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    /**
     * combineLatest in observeState re-sends Success on every block change, so equal consecutive
     * states are dropped here.
     */
    private fun subscribeState() {
        stateSubject
            .hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {

                    getView()?.updateState(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeTotalHolidayDays() {
        totalHolidayDaysSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    getView()?.updateRestOfHolidays(it)
                }
            ).let { viewCompositeDisposable.add(it) }
    }

    /**
     * Mutates the current entity in place and re-accepts the same instance so subscribers redraw.
     * It does nothing if no block has loaded.
     */
    private inline fun updateHolidayTypesBlock(
        action: (model: HolidayTypesBlockEntity) -> Unit
    ) {
        holidayTypesBlockSubject.value?.let {
            action(it)
            holidayTypesBlockSubject.accept(it)
        }
    }

    /**
     * Fills main first and then additional. Example with totals 10 and 5: 7 gives 7/0, and 12
     * gives 10/2.
     */
    private fun updateHolidayTypesInitialSelectedDays(holidayDuration: Int) {
        holidayTypesBlockSubject.value?.let { model ->
            val mainDaysAvailable = model.main.totalDays
            val additionalDaysAvailable = model.additional.totalDays
            if (holidayDuration <= mainDaysAvailable) {
                model.main.selectedDays = holidayDuration
                model.additional.selectedDays = 0
            } else if (holidayDuration <= mainDaysAvailable + additionalDaysAvailable) {
                model.main.selectedDays = mainDaysAvailable
                model.additional.selectedDays = holidayDuration - mainDaysAvailable
            } else {
                // Beyond both totals, additional is filled and main takes the rest. Example: 20
                // gives 15/5, so main exceeds its own total.
                model.additional.selectedDays = additionalDaysAvailable
                model.main.selectedDays = holidayDuration - additionalDaysAvailable
            }
            holidayTypesBlockSubject.accept(model)
        }
    }

    private fun openDatePickerDialog() {
        val selectedDate = selectedDateSubject.value
        getView()?.openDatePickerDialog(selectedDate?.time ?: 0L, defaultSelectedDate.time)
    }

    private fun observeState() {
        // Emits only once both relays hold a value, so Success means both loads have succeeded.
        // Loading is sent once, when init subscribes, and reloadData does not send it again. Load
        // errors reach stateSubject directly from the loaders.
        Observables
            .combineLatest(
                totalHolidayDaysSubject,
                holidayTypesBlockSubject
            ).doOnSubscribe {
                stateSubject.accept(State.Loading)
            }.subscribeBy(
                onError = {
                    logError(this, it)
                },
                onNext = {
                    stateSubject.accept(State.Success)
                }
            ).let { dataCompositeDisposable.add(it) }
    }

    /**
     * Subscribes to the source twice: the first pass lets one item through after running the
     * action, then the second subscription starts over. On a behavior relay that second
     * subscription replays the current value, so the view also receives the block as changed by
     * the action.
     */
    private fun <T> Observable<T>.doOnFirst(onFirstAction: (T) -> Unit): Observable<T> {
        return Observable.concat(
            take(1).doOnNext {
                onFirstAction(it)
            },
            this
        )
    }

    companion object {
        /**
         * Caps advance days in showAdvanceDaysIfExists and widens the increase limit in
         * subscribeDateRange.
         */
        private const val MAX_DAYS_IN_ADVANCE = 14
        private const val MIN_DAYS_COUNT = 1
        private const val DEFAULT_HOLIDAYS_LENGTH = 1
    }
}
