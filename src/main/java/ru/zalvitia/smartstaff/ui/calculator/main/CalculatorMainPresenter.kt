/*
 * Presents one product's calculator as a horizontally scrolled board with one column per month,
 * and keeps the view in step with the data and the scroll position. A load fetches the calculator
 * through the interactor, turns each column's values into display strings in
 * adaptedCalculatorValuesFlow, and puts the model into calculatorFlow, whose collector asks the
 * view to render. Scroll offsets go through boardScrollFlow, where each one becomes a column index
 * that sets currentDateFlow and the page indicator. Loading, updated and error states go through
 * the replayed stateFlow and are rendered only when they differ from lastState. Loads start in
 * init on dataScope, while the collectors start in bind on viewScope.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import app.mvp.BasePresenter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Date
import kotlin.ExperimentalStdlibApi
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.getNonNullValue
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.interactors.calculator.CalculatorCardPatchInteractor
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerConnector
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorMainView.State
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorCardPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorValuePresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.cards
import ru.zalvitia.smartstaff.ui.calculator.values
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.utils.CalculatorUtils
import ru.zalvitia.smartstaff.ui.product_detail.models.Trending

@ExperimentalStdlibApi
class CalculatorMainPresenter(
    private val productId: String
) : BasePresenter<CalculatorMainView>(), CalculatorPagerConnector, CalculatorActionListener, DatePickerConnector {
    /**
     * Single source for loading the calculator, loading its actions and patching cards.
     */
    private val calculatorMainInteractor = CalculatorCardPatchInteractor
    /**
     * Null until the first load emits, so iDates, iCalculatorCards and the card ids read from it
     * are only valid after that.
     */
    private val calculatorFlow = MutableStateFlow<CalculatorMainPresentationModel?>(null)

    /**
     * Last month/year pair used for the initial scroll, so a repeated emission of the same pair
     * does not scroll again.
     */
    internal var lastLastKnownDate : Pair<Int,Int>?=null
    private var lastCalculator : CalculatorMainPresentationModel?=null
    /**
     * Last state sent to the view; collectState drops any state equal to it.
     */
    internal var  lastState : State?=null


    /**
     * replay = 1 lets a view bound after a state was emitted still receive the latest one.
     */
    internal val stateFlow = MutableSharedFlow<State>(replay = 1)
    /**
     * Replayed so that notifyFullScrollableDistanceCalculated, which subscribes later, still gets
     * the month/year pair loaded in init.
     */
    internal val lastKnownDateFlow = MutableSharedFlow<Pair<Int,Int>>(replay = 1)

    /**
     * Current column as a (month, year) pair with a 0-based month, as in java.util.Date.
     */
    internal val currentDateFlow = MutableStateFlow<Pair<Int,Int>?>(null)

    /**
     * Lazy because it reads the bound view's display width, so it must not be touched before bind;
     * additionToScroll is PERCENT_CALC percent of that width, rounded.
     */
    private val boardScrollFlow: BoardScrollStateFlow by lazy {
        BoardScrollStateFlow(
            additionToScroll = (requireView().iDisplayWidth!! * CalculatorUtils.PERCENT_CALC / 100).roundToInt(),
            delegate = MutableStateFlow(0)
        )
    }

    /**
     * Turns a scroll offset into a column index by integer-dividing the full distance by the
     * column count and then rounding the scroll divided by that width: distance 1200 with 12 dates
     * gives width 100, so scroll 249 maps to column 2 and scroll 250 to column 3. A missing view
     * or distance also yields null, and filterNotNull drops it.
     */
    private suspend fun collectBoardScroll() = boardScrollFlow.mapLatest { scroll ->
        this.getView()?.let { view ->
            view.iFullScrollableDistance?.let { realDistance ->
                //number of division of scrollable area along horizontal axis
                val scalingFactor = iDates.size
                //this >= monthsAmount means that there's no way to pick the right date
                //although the scroll value has been changed
                val amountOfColumnsPassedInHorizontalScroll = (scroll / (realDistance / scalingFactor).toDouble()).roundToInt()

                // Past the last column there is no date to pick, so neither the current date nor
                // the page indicator changes.
                if (amountOfColumnsPassedInHorizontalScroll >= iDates.size) {
                    null
                } else {
                    currentDateFlow.emit(CalculatorUtils.asPairedDate(iDates[amountOfColumnsPassedInHorizontalScroll]));
                    amountOfColumnsPassedInHorizontalScroll
                }
            }
        }
    }.flowOn(Dispatchers.Unconfined)
        .filterNotNull()
        .onEach { this.getView()?.indicatePage(it)}
        .flowOn(Dispatchers.Main)
        .collect()

    /**
     * Each read builds a new flow. Every emitted model's content is a list of (date string,
     * column) pairs, and each column's values become one map, in the same order as iDates.
     */
    private val loadCalculatorFlow: Flow<CalculatorMainPresentationModel>
        get() = calculatorMainInteractor.getCurrentCalculator(productId)
            .onEach { resource ->

                adaptedCalculatorValuesFlow.emit(resource.content.map { it.second }.map { pair ->
                    val calculatorValuesMap =
                        buildMap {
                            pair.values
                                // only the value types shown on the pager are placed on the board
                                .filter { valueModel ->
                                    valueModel.type in CalculatorValuePresentationModel.valuesTypesForPager
                                }.forEach { valueModel ->
                                    val interpretation =
                                        CalculatorMainPresentationModel.extractStringInterpretation(
                                            pair,
                                            valueModel.type
                                        )

                                    val arrowDrawable = valueModel.trending
                                    val percent = valueModel.percent

                                    // Each value type maps to (text interpretation, trend, percent
                                    // text).
                                    put(valueModel.type, Triple(interpretation, arrowDrawable, percent.let {
                                        // "#.##" keeps up to two decimals with no trailing zeros:
                                        // 3.456 becomes "3.46", 7.5 stays "7.5" and 2.0 becomes
                                        // "2".
                                        val formatter = DecimalFormat("#.##")
                                        formatter.roundingMode = RoundingMode.HALF_DOWN

                                        // A zero percent becomes an empty string instead of "0".
                                        if (it == 0f) {
                                            ""
                                        } else {
                                            // Locales with a comma decimal separator would give
                                            // "3,46"; the replacement makes it "3.46".
                                            formatter.format(percent).replace(',', '.')
                                        }
                                    }))
                                }
                        }
                    calculatorValuesMap
                })

            }.onEach { calculator ->
                calculatorFlow.emit(calculator)
            }

    /**
     * Stores the latest model and asks the view to re-render; the view is handed the presenter
     * itself, so it reads the data through the connector getters.
     */
    private suspend fun collectCalculator() = calculatorFlow.filterNotNull()
        .onEach {
            lastCalculator = it
        }
        .flowOn(Dispatchers.Default)
        .collect {
            getView()?.renderCalculator(this, null)
        }

    /**
     * Because lastState is updated before rendering, two Loading emissions in a row render only
     * once.
     */
    private suspend fun collectState() = stateFlow
        .filter { it != lastState }
        .onEach {
            lastState = it
        }
        .flowOn(Dispatchers.Default)
        .collect {
            getView()?.renderState(it)
        }

    /**
     * One map per date column, in iDates order; null until the first load.
     */
    private val adaptedCalculatorValuesFlow =
        MutableStateFlow<List<Map<CalculatorValuePresentationModel.CalculatorValueType, Triple<String, Trending?, String>>>?>(
            null
        )

    /**
     * Action lists cached by formatted month date. update copies the map so the StateFlow sees a
     * new value rather than a mutated one.
     */
    internal val actionsFlow = MutableStateFlow<Map<String, CalculatorActionRepresentationListPresentationModel>>(mutableMapOf())
    /**
     * No replay, so an emission made while no view collector is active is not kept.
     */
    private val currentActionFlow = MutableSharedFlow<CalculatorActionRepresentationListPresentationModel>()

    /**
     * Loading starts on construction, before any view is bound; results reach a view bound later
     * through the replayed stateFlow and the calculatorFlow StateFlow.
     */
    init {
        loadCalculator(State.Loading)
        loadLastKnownDate()
    }

    /**
     * combine over two single-value flows emits at most once, and a pair is published only when
     * both month and year are known.
     */
    private fun loadLastKnownDate() {
        dataScope.launch {
            combine(
                flowOf(WorkflowRepository.getLastKnownMonth()),
                flowOf(WorkflowRepository.getLastKnownYear())
            ) { month, year ->
                if (month != null && year != null) {
                    lastKnownDateFlow.emit(month to year)
                }
            }.catch {
                this@CalculatorMainPresenter.logError(it)
            }.collect()
        }
    }

    override val iAdaptedCalculatorValues
        get() = adaptedCalculatorValuesFlow.getNonNullValue()

    /**
     * One card list per date column, in the same order as iDates.
     */
    override val iCalculatorCards: List<List<CalculatorCardPresentationModel>>
        get() = calculatorFlow.getNonNullValue().content.map { it.second.cards }
    /**
     * Builds day 1 of the current month. Date.year counts from 1900: the pair (4, 2023) gives year
     * 123 and month 4, which is 1 May 2023 since Date months are 0-based.
     */
    override val iCurrentlyPickedDate: Date
        get() = Date().also {
            it.date = 1
            it.year = currentDateFlow.getNonNullValue().second - 1900
            it.month = currentDateFlow.getNonNullValue().first
        }

    override val iDates: List<String>
        get() = calculatorFlow.getNonNullValue().content.map { it.first }

    /**
     * Parses the last date string in the calculator content.
     */
    override val iMaxDate: Date
        get() = iDates.last().parseDateTime()

    /**
     * Parses the first date string in the calculator content.
     */
    override val iMinDate: Date
        get() = iDates.first().parseDateTime()

    /**
     * Looks up the 0-based month in the resource array, so (0, 2024) gives the first entry
     * followed by " 2024"; an index outside the array throws IllegalArgumentException.
     */
    fun getUiDateString(pairedDate: Pair<Int,Int>): String {
        val (month,year) = pairedDate
        return applicationResources().getStringArray(R.array.months_full_uppercase).getOrNull(month)?.let {
            "$it $year"
        } ?: throw IllegalArgumentException("No month with number $month found")
    }

    fun loadActions(){
        dataScope.launch {
            // The cache key is the current month pair turned into a Date and then formatted.
            val date = with(CalculatorUtils) { currentDateFlow.getNonNullValue().toDate() }.formatDateTime()
            // On a cache miss the list is fetched and cached, and currentActionFlow makes the
            // collector started in bind open the dialog.
            if(!actionsFlow.value.containsKey(date)){
                calculatorMainInteractor.getCurrentCalculatorActions(productId, date)
                    // States go through the state flow, which renders on the main thread.
                    .onStart { stateFlow.emit(State.Loading) }
                    .onEach { model ->
                        actionsFlow.update {
                            it.toMutableMap().also { map ->
                                map[date] = model
                            }
                        }
                        currentActionFlow.emit(model)
                    }
                    .flowOn(Dispatchers.Default)
                    .onEach {
                        getView()?.renderState(State.Updated)
                    }
                    .flowOn(Dispatchers.Main)
                    .onCompletion {
                        // onCompletion sits before catch, so after a failure Updated is emitted
                        // first and then Error.
                        stateFlow.emit(State.Updated)
                    }
                    .catch {
                        stateFlow.emit(
                            State.Error(
                                error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                        this@CalculatorMainPresenter.logError(it)
                    }
                    .collect()
            }
            else if(!actionsFlow.value.containsKey(date)){
                currentActionFlow.emit(requireNotNull(actionsFlow.value[date]))
            }
            else{
                // A cached list opens the dialog directly, with no loading state.
                getView()?.openChooseActionDialog(
                    requireNotNull(actionsFlow.value[date])
                )
            }
        }

}

    /**
     * The incoming state is emitted before the calculator flow starts, so callers choose whether a
     * reload shows Loading or some other state.
     */
    fun loadCalculator(incomingState: State){
        val flow = loadCalculatorFlow
            .onStart {
                // Through the state flow, which renders on the main thread.
                IncomingStateFlow(incomingState, this@CalculatorMainPresenter).collect(this)
            }

        dataScope.launch {
            // Combined with the last known date, which becomes the current date; a failure is
            // shown as an error state.
            LoadCalculatorCollector(this@CalculatorMainPresenter, flow).collect(this)
        }
    }

    /**
     * Each call starts another collector in viewScope on the replayed date flow; the filter
     * against lastLastKnownDate means the same pair triggers the initial scroll only once.
     */
    fun notifyFullScrollableDistanceCalculated() {
        lastKnownDateFlow
            .filter {
                it != lastLastKnownDate
            }
            .onEach {
                lastLastKnownDate = it
            }
            .flowOn(Dispatchers.Default)
            .onEach {
                // The column is the position of the date among iDates. scrollToColumn returns
                // null until the scrollable distance is known, so this must run after it is.
                val column = iDates.map { date -> CalculatorUtils.asPairedDate(date) }.indexOf(it)
                this@CalculatorMainPresenter.getView()?.performInitialCalculatorScroll(scrollToColumn(column)!!)
            }
            .launchIn(viewScope)
    }

    /**
     * The new card is created for the month currently shown on the board.
     */
    override fun onAction(action: WorkflowActionPresentationModel) {
        this.getView()?.openCardCreationFragment(
            action = action,
            forDate = currentDateFlow.getNonNullValue()
        )
    }

    override fun onAddCardClick() {
        loadActions()
    }

    /**
     * The date is cut at 'T', so "2024-03-01T00:00:00" is sent as "2024-03-01". Loading is shown
     * only after the standard animation duration, success makes the view restart, and a failure
     * emits an Error state.
     */
    override fun onCardCheck(cardId: String, date: String, isChecked: Boolean) {
        val calculatorId = calculatorFlow.getNonNullValue().id
        calculatorMainInteractor.patchCalculatorCard(productId = productId, calculatorId = calculatorId,
            cardId = cardId,
            date = date.substringBefore('T'),
            value = isChecked
        )
            .onStart {
                delay(applicationResources().getInteger(R.integer.standard_animation_duration_in_millis).toLong())
                stateFlow.emit(
                    State.Loading
                )
            }
            .onEach {
                this.getView()?.restart()
            }
            .catch {
                stateFlow.emit(State.Error(
                    error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                this@CalculatorMainPresenter.logError(it)
            }
            .launchIn(dataScope)
    }

    override fun onCardClick(cardId: String) {
        // Edits the card in the currently loaded calculator for the month shown on the board.
        this.getView()?.openCardEditingFragment(calculatorId = calculatorFlow.getNonNullValue().id, cardId = cardId, forDate = currentDateFlow.getNonNullValue())
    }

    /**
     * Matches the picked Date's 0-based month and its year plus 1900 against each column's pair
     * and scrolls to the first match; no match shows an error instead.
     */
    override fun onDateSelected(date: Date) {
        val datesAndYears = iDates.map { fullDate ->
            CalculatorUtils.asPairedDate(fullDate)
        }

        when (val indexOfFirstRecordConformedToTheUserCredentials =
            datesAndYears.indexOfFirst { (month, year) ->
                month == date.month && year == date.year + 1900
            }) {
            -1 -> {
                this.getView()?.showColumnToNavigateNotExistsError()
            }

            else -> {
                this.getView()?.performCalculatorScroll(scrollToColumn(indexOfFirstRecordConformedToTheUserCredentials)!!)
            }
        }
    }

    /**
     * One column's scroll length is the full distance minus TWICE_PERCENT_CALC percent of the
     * width, divided by the column count: 1300 minus 100 over 12 columns gives 100, so from scroll
     * 300 the further target is 400. The PERCENT_CALC percent offset is then subtracted, and the
     * two flags tell the view whether the current month is the last or the first.
     */
    fun onNeighbourMonthNavigate(isFurther: Boolean) {
            val lengthOfScrollOneColumn =
                (this.getView()!!.iFullScrollableDistance!! - (requireView().iDisplayWidth!! * CalculatorUtils.TWICE_PERCENT_CALC / 100).roundToInt()) / this.iDates.size


            var toGetTo = when (isFurther) {
                true -> {
                    this.requireCurrentScroll() + lengthOfScrollOneColumn
                }

                else -> {
                    this.requireCurrentScroll() - lengthOfScrollOneColumn
                }
            }

            this.getView()?.performCalculatorScroll(
                toGetTo - (requireView().iDisplayWidth!! * CalculatorUtils.PERCENT_CALC / 100).roundToInt(),
                this.iCurrentlyPickedDate.month == this.iMaxDate.month && this.iCurrentlyPickedDate.year == this.iMaxDate.year,
                this.iCurrentlyPickedDate.month == this.iMinDate.month && this.iCurrentlyPickedDate.year == this.iMinDate.year
            )
        }

    override fun onValuesClick(date: String) {
        this.getView()?.openDetailedValuesFragment(productId = productId, date = date)
    }

    fun produceBoardScroll(scroll: Int){
        // on the main thread, in the order the pages were selected: on IO threads an earlier page's
        // scroll could land last and turn the board back to it, and again on each page change
        viewScope.launch {
            boardScrollFlow.emit(scroll)
        }
    }



    /**
     * Only the month of the card's date is replaced, so the day and year are kept; a failure is
     * only logged, and nothing is reloaded here.
     */
    fun reorderCard(card: CalculatorCardPresentationModel, fromMonth: Int, toMonth: Int){
        val newDate = card.date.parseDateTime().also {
            it.month = toMonth
        }

        dataScope.launch {
            calculatorMainInteractor.patchCalculatorCard(
                productId = productId,
                calculatorId = calculatorFlow.getNonNullValue().id,
                cardId = card.id,
                date = newDate.formatDateTime(),
                value = card.isSelected
            ).flowOn(Dispatchers.Default)
                .catch {
                    this@CalculatorMainPresenter.logError(it)
                }.flowOn(Dispatchers.Main)
                .collect()
        }

    }

    /**
     * Latest offset passed through produceBoardScroll; 0 before any scroll.
     */
    fun requireCurrentScroll(): Int = boardScrollFlow.value

    /**
     * Integer division comes first: distance 1250 over 12 dates gives 104 per column, so column 3
     * maps to 312. Null while the view has no distance yet.
     */
    fun scrollToColumn(column: Int): Int? {
        if (this.getView()?.iFullScrollableDistance == null) return null
        return requireView().iFullScrollableDistance!! / iDates.size * column
    }

    /**
     * Collectors start only after super.bind so that getView returns this view; they run in
     * viewScope and end with it.
     */
    override fun bind(view: CalculatorMainView) {
        super.bind(view)
        viewScope.launch {
            collectState()
        }

        viewScope.launch {
            collectBoardScroll()
        }

        viewScope.launch {
            collectCalculator()
        }

        // Actions loaded for a month open the choose-action sheet.
        viewScope.launch {
            currentActionFlow.collect { getView()?.openChooseActionDialog(it) }
        }
    }
}
