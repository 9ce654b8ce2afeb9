/*
 * Drives the salary screen. On construction it loads payroll months into state flows, either for
 * the signed-in user when there is no userId or for a colleague, and it also loads the salary
 * date. bind() starts coroutines that push each flow's latest value to the attached view. Payroll
 * passes through salaryMapper, sets the years offered for selection, and is filtered by the
 * selected year before the view gets it. Private-amount visibility is read from PayrollInteractor
 * and changes only after the user answers a dialog.
 */
package ru.zalvitia.smartstaff.ui.salary

import app.mvp.BasePresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.PayrollInteractor
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import ru.zalvitia.smartstaff.ui.salary.model.SalaryMonthItem

internal class SalaryPresenter(
        private val userId: String?
) : BasePresenter<SalaryView>() {

    internal val payrollInteractor = PayrollInteractor()
    
    private val salaryMapper = PayrollDbModelToPresentationModelMapper()

    /**
     * Starts as Loading, and each load sets Loading again in its onStart before any payroll
     * arrives.
     */
    internal val salaryStateFlow = MutableStateFlow<SalaryView.State>(SalaryView.State.Loading)
    /**
     * Null until payroll is applied. subscribePayrollPeriods treats null as an empty list.
     */
    internal val payrollStateFlow = MutableStateFlow<List<SalaryMonthItem>?>(null)

    /**
     * A default Channel has no buffer, so a sender suspends until the collector in
     * subscribeToastMessages takes the error.
     */
    internal val toastChannel = Channel<Throwable>()

    /**
     * Defaults to the device's current calendar year, so the first list is filtered to that year
     * even when payroll has no months in it.
     */
    private val selectedYearStateFlow = MutableStateFlow(getCurrentYear())

    private val availableYearsStateFlow = MutableStateFlow<List<Int>>(emptyList())

    internal val isShownPrivateDataStateFlow = MutableStateFlow(false)
    internal val menuStateStateFlow = MutableStateFlow(SalaryMenuState())
    private val salaryDateStateFlow = MutableStateFlow<String?>(null)
    /**
     * Set after a PDF download and read in bind to decide whether to show the review dialog.
     */
    private var shouldShowReviewDialog = false

    /**
     * A null, empty or whitespace-only userId means the user's own salary. reloadData and
     * downloadPdfReport branch on this.
     */
    internal val isMySalary = userId.isNullOrBlank()

    init {
        reloadData()
    }

    /**
     * For a colleague's salary, error() throws IllegalStateException before any download starts.
     */
    private suspend fun downloadPdfReport(year: Int, monthNumber: Int): File {
        if (!isMySalary)
            error("User can't download colleague's pdf report")

        val file = payrollInteractor.downloadPdfReport(year, monthNumber)
        shouldShowReviewDialog = true
        view?.openPdfDocument(file.path)

        return file
    }

    private fun getCurrentYear() = Calendar.getInstance().get(Calendar.YEAR)

    private fun isShownPrivateDataFlowable(): Flow<Boolean> = payrollInteractor.isShownPrivateDataObservable()

    private fun subscribeIsShownPrivateData() {
        viewScope.launch {
            isShownPrivateDataStateFlow
                    .onEach { view?.changePrivateDataVisibility(it) }
                    .catch { error -> }
                    .collect()
        }
    }

    /**
     * Copies each value of the interactor's visibility flow into isShownPrivateDataStateFlow and
     * logs failures rather than rethrowing them.
     */
    private fun loadIsShownPrivateData() {
        viewScope.launch {
            payrollInteractor.isShownPrivateDataObservable()
                    .onEach { isShownPrivateDataStateFlow.value = it }
                    .catch    { error -> logError(error) }
                    .collect()
        }
    }

    private fun onShowPrivateData() {
        view?.showOverallBalanceShowDialog()
    }

    private fun onHidePrivateData() {
        view?.showOverallBalanceHideDialog()
    }

    private fun setIsShownPrivateData(isShownPrivateData: Boolean) {
        payrollInteractor.setIsShownPrivateData(isShownPrivateData)
    }

    /**
     * Keeps each year once, newest first. For example, items from 2023, 2024 and 2023 give [2024,
     * 2023].
     */
    internal fun loadSelectableYears(payroll: List<SalaryMonthItem>) {
        val availablePeriodYears = payroll
                .map { it.year }
                .toSet()

        availableYearsStateFlow.value = availablePeriodYears.sortedDescending()
    }

    private fun subscribeSalaryState() {
        viewScope.launch {
            salaryStateFlow
                    .onEach { view?.updateState(it) }
                    .catch { error -> }
                    .collect()
        }
    }

    private fun subscribePayrollPeriods() {
        viewScope.launch {
            // The first filtered list reaches the view only after this delay.
            delay(fragmentAnimDuration)

            // Both sources are state flows with initial values, so combine emits at once. A null
            // payroll with year 2024 yields an empty list. A later change to either flow
            // re-filters.
            payrollStateFlow
                    .combine(selectedYearStateFlow) { payroll, selectedYear ->
                        payroll to selectedYear
                    }
                    .map { (payroll, selectedYear) -> payroll.orEmpty().filter { it.year == selectedYear } }
                    .onEach { view?.updateSalaryItems(it.toMutableList<SalaryMonthItem?>()) }
                    .catch { error -> }
                    .collect()
        }
    }

    private fun subscribeToastMessages() {
        viewScope.launch {
            // Each received Throwable goes to exactly one collector and gets a new handler
            // instance.
            toastChannel
                    .receiveAsFlow()
                    .onEach { SalaryToastMessageHandler(this@SalaryPresenter)(it) }
                    .catch { error -> }
                    .collect()
        }
    }

    private fun subscribeMenuState() {
        viewScope.launch {
            menuStateStateFlow
                    .onEach { view?.updateMenu(it) }
                    .catch { error -> }
                    .collect()
        }
    }

    private fun subscribeAvailableYears() {
        viewScope.launch {
            availableYearsStateFlow
                    .onEach { view?.setYears(it.toMutableList<Int?>()) }
                    .catch { error -> }
                    .collect()
        }
    }

    private fun subscribeSalaryDate() {
        // filterNotNull skips the initial null, so the subtitle updates only once loadSalaryDate
        // has emitted.
        salaryDateStateFlow
            .filterNotNull()
            .onEach { view?.updateToolbarSubtitle(it) }
            .catch { error -> logError(error) }
            .launchIn(viewScope)
    }

    fun addAnalyticEvent(type: String = "icon",
                         event: String = "click",
                         name: String? = null,
                         data: Map<String, String>? = null) =
            AnalyticsManager.trackEvent(AnalyticsObject("salary", type, name, event, data))

    /**
     * Calendar.MONTH is zero-based, so monthNumber 0 formats as January's full name in the default
     * locale. The same monthNumber is then passed unchanged to the report download.
     */
    suspend fun downloadPdfClick(year: Int, monthNumber: Int): File {
        val c = Calendar.getInstance()

        val sdf = SimpleDateFormat("MMMM")
        // Avoid rolling over into the next month when today's day doesn't exist in the target month
        c[Calendar.DAY_OF_MONTH] = 1
        c[Calendar.MONTH] = monthNumber

        val monthName = sdf.format(c.time)
        addAnalyticEvent(name = "скачать расчетный лист",
                data = mapOf("year" to year.toString(), "month" to monthName))
        return downloadPdfReport(year, monthNumber)
    }

    fun getIsShownPrivateData() = isShownPrivateDataStateFlow.value

    fun isMySalary() = isMySalary

    /**
     * Called with the user's answer to the dialog opened by onEyeMenuClick. The visible state
     * changes only when the interactor's visibility flow emits.
     */
    fun onCLickOverallBalanceDialog(action: Boolean) {
        setIsShownPrivateData(action)
    }

    /**
     * Only opens a confirmation dialog, where true opens the show dialog and false opens the hide
     * dialog. The setting is stored later by onCLickOverallBalanceDialog.
     */
    fun onEyeMenuClick(visible: Boolean) {
        addAnalyticEvent(name = "видимость общего баланса")
        if (visible) {
            onShowPrivateData()
        }
        else {
            onHidePrivateData()
        }
    }

    /**
     * combine emits again whenever either the visibility flag or the payroll emits. flowOn moves
     * everything above it, including the mapping and both onEach steps, to Dispatchers.IO. The
     * catch placed after it handles failures from that whole upstream.
     */
    private fun loadProfileAccruedData() {
        viewScope.launch {
            isShownPrivateDataFlowable()
                .onStart { salaryStateFlow.value = SalaryView.State.Loading }
                .combine(payrollInteractor.getProfilePayroll()) { isShown, payroll -> isShown to payroll }
                .map { salaryMapper.map(it) }
                .onEach(ApplyAccruedItems(this@SalaryPresenter))
                .onEach { loadSelectableYears(it) }
                .flowOn(Dispatchers.IO)
                .catch(AccruedErrorHandler(this@SalaryPresenter))
                .collect()
        }
    }

    private fun loadSalaryDate() {
        flow { emit(payrollInteractor.getSalaryDate()) }
            .onEach { salaryDateStateFlow.emit(it) }
            .catch { error -> logError(error) }
            .launchIn(dataScope)
    }

    /**
     * The accrued data is fetched once, and combine pairs each later visibility value with that
     * last result. With no flowOn, the mapping runs on viewScope's dispatcher.
     */
    private fun loadEmployeeAccruedData(userId: String) {
        viewScope.launch {
            isShownPrivateDataFlowable()
                .combine(flow { emit(payrollInteractor.salaryAccrued(userId)) }) { isShown, accrued -> isShown to accrued }
                .onStart { salaryStateFlow.value = SalaryView.State.Loading }
                .map { salaryMapper.map(it) }
                .onEach {
                    ApplyAccruedItems(this@SalaryPresenter)(it)
                    loadSelectableYears(it)
                }
                .catch(AccruedErrorHandler(this@SalaryPresenter))
                .collect()
        }
    }

    fun selectYear(year: Int) {
        // The early return stops a repeated selection from logging another analytics event.
        if (selectedYearStateFlow.value == year) return
        selectedYearStateFlow.value = year
        addAnalyticEvent(name = "год выплаты", data = mapOf("year" to year.toString()))
    }

    override fun bind(view: SalaryView) {
        super.bind(view)

        // The state flows replay their latest value to each new collector, so values loaded before
        // bind still reach the view.
        loadIsShownPrivateData()
        subscribeIsShownPrivateData()
        subscribeSalaryState()
        subscribePayrollPeriods()
        subscribeToastMessages()
        subscribeMenuState()
        subscribeAvailableYears()
        subscribeSalaryDate()

        if (shouldShowReviewDialog) {
            view.showReviewDialog()
        }
    }

    fun reloadData() {
        if (isMySalary) {
            loadProfileAccruedData()
        }
        else {
            // When isMySalary is false, userId is non-null and not blank, so the assertion holds.
            loadEmployeeAccruedData(userId!!)
        }

        // Runs on both paths and is launched in dataScope rather than viewScope.
        loadSalaryDate()
    }
}
