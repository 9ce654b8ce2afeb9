/*
 * Runs the confirmation step of creating a holiday request, keeping each piece of screen state in
 * its own StateFlow or SharedFlow and pushing changes to the view through collectors that bind
 * starts in viewScope. User actions such as downloading the template, choosing a substitute,
 * attaching a file or submitting change those flows, and each network call is a flow whose onStart
 * sets a loading flag that onEach or catch clears. Picking a substitute goes through a router
 * result listener that onDestroy disposes. requestHoliday builds the network model from the
 * constructor request and the chosen substitute, posts it, signals HolidaysInteractor.holidaysFlow
 * and opens the success screen.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.ResultListenerHandler

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.interactors.employee.EmployeeInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.CreateHolidayInteractor
import ru.zalvitia.smartstaff.repositories.EmployeeRepository
import ru.zalvitia.smartstaff.repositories.FilesRepository
import ru.zalvitia.smartstaff.repositories.holiday.other.CreateHolidayRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ConfirmationPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.ShortEmployeePresentationModel

class CreateHolidayConfirmationPresenter(private val request: CreateHolidayRequest) : BasePresenter<CreateHolidayConfirmationView>() {
    companion object {
        /**
         * The same key registers the result listener and is passed to the select-employee screen,
         * so that screen's result comes back to this presenter.
         */
        private const val STAFF_RESULT_KEY = "result_key"
    }

    /**
     * The show functions set this to false before they emit, and the toast collectors set it to
     * true after showing. The filter drops any toast that arrives while it is true.
     */
    internal var isToastShown: Boolean = false

    private val employeeInteractor = EmployeeInteractor()
    private val createHolidayInteractor = CreateHolidayInteractor()
    private val holidaysInteractor = HolidaysInteractor()
    /**
     * Neither toast flow has replay, so a toast emitted while no collector is running is dropped.
     */
    private val errorToastFlow = MutableSharedFlow<TextHolder>()
    private val successToastFlow = MutableSharedFlow<Int>()
    /**
     * Stays null until loadEmployee succeeds. Its guid becomes substituteEmployeeGuid in the
     * request, so a request built with no substitute sends null.
     */
    private val substituteEmployeeFlow = MutableStateFlow<ShortEmployeePresentationModel?>(null)
    private val isTakeHolidayButtonLoadingFlow = MutableStateFlow(false)
    private var selectedStaffListener: ResultListenerHandler? = null
    private val confirmationFlow =
        MutableStateFlow(ConfirmationPresentationModel.from(request = request))
    private val employeeLoadingStateFlow =
        MutableStateFlow(CreateHolidayConfirmationView.LoadEmployeeState.SELECT_BUTTON)
    private val isConfirmButtonEnabledFlow = MutableStateFlow(false)
    private val isDownloadFileLoadingFlow = MutableStateFlow(false)
    /**
     * The pair holds the main and additional button enabled states. It starts as (true, false) and
     * becomes (false, true) only after the template download succeeds.
     */
    private val advanceHolidayButtonsStatesFlow = MutableStateFlow(Pair(true, false))
    private val advanceHolidayAddedFileStateFlow = MutableStateFlow(false)
    private val router: AppRouter = RouterHolder.router

    /**
     * Adds at most one detail. Main days win when both the count and the id are set, otherwise
     * additional days are used, otherwise the list stays empty. For example, main 0 and additional
     * 5 with an id gives a single 5-day detail. Both dates are formatted as yyyy-MM-dd with
     * SimpleDateFormat, which uses the default time zone.
     */
    private fun buildRequestHolidayNetworkModel(encodedFile: String? = null): RequestHolidayNetworkModel.Request {
        val substituteEmployeeId = substituteEmployeeFlow.value?.guid

        // A file entry with a fixed name is attached only when an encoded body is passed, so files
        // is an empty list otherwise.
        val file: RequestHolidayNetworkModel.Request.File? = if (encodedFile != null) RequestHolidayNetworkModel.Request.File(
            body = encodedFile,
            fileName = "holiday_request_file",
        ) else null

        val details = mutableListOf<RequestHolidayNetworkModel.Request.Detail>()

        if (request.mainHolidaysInDays != 0 && request.mainHolidaysId.isNotEmpty()) {
            val mainHolidaysInDays = request.mainHolidaysInDays
            val mainHolidaysId = request.mainHolidaysId

            details.add(
                RequestHolidayNetworkModel.Request.Detail(
                    countDay = mainHolidaysInDays,
                    typesHolidayId = mainHolidaysId,
                ),
            )
        } else if (request.additionalHolidaysInDays != 0 && !request.additionalHolidaysId.isNullOrEmpty()) {
            val additionalHolidaysInDays = request.additionalHolidaysInDays
            // The isNullOrEmpty check in the condition above makes the !! hold.
            val additionalHolidaysId = request.additionalHolidaysId!!

            details.add(
                RequestHolidayNetworkModel.Request.Detail(
                    countDay = additionalHolidaysInDays,
                    typesHolidayId = additionalHolidaysId,
                ),
            )
        }

        return RequestHolidayNetworkModel.Request(
            dateStart = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US,
            ).format(
                Date(request.startDate),
            ).orEmpty(),
            dateEnd = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US,
            ).format(
                Date(request.endDate),
            ).orEmpty(),
            details = details,
            files = listOfNotNull(file),
            substituteEmployeeGuid = substituteEmployeeId,
        )
    }

    /**
     * Every collector below follows the same pattern: it runs in viewScope, forwards each value to
     * a view that may be null, and only logs errors.
     */
    private fun collectAdvanceHolidayAddedFileState() {
        advanceHolidayAddedFileStateFlow.onEach {
            view?.updateAddedFileState(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectAdvanceHolidayButtonsStates() {
        advanceHolidayButtonsStatesFlow.onEach { (isMainButtonEnabled, isAdditionalButtonEnabled) ->
            view?.updateButtonsState(
                isMainButtonEnabled = isMainButtonEnabled,
                isAdditionalButtonEnabled = isAdditionalButtonEnabled,
            )
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectEmployeeLoadingState() {
        employeeLoadingStateFlow.onEach {
            view?.updateSelectSubstituteButtonState(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectErrorToast() {
        // A toast passes only if no toast was shown since the last showErrorToast or
        // showSuccessToast call, so at most one toast appears per call.
        errorToastFlow.filter { !isToastShown }.onEach {
            view?.showErrorSnackbar(it)

            isToastShown = true
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectIsConfirmButtonEnabled() {
        isConfirmButtonEnabledFlow.onEach {
            view?.updateIsConfirmButtonEnabled(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectIsCreateHolidayRequestLoading() {
        isTakeHolidayButtonLoadingFlow.onEach {
            view?.updateIsTakeHolidayButtonState(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectIsDownloadFileLoadingSubject() {
        isDownloadFileLoadingFlow.onEach {
            view?.setIsDownloadFileLoading(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectSubstituteEmployee() {
        substituteEmployeeFlow.onEach {
            // Null is skipped, so the view is never told to clear a substitute.
            if (it != null) view?.updateSubstituteEmployee(it)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun collectSuccessToast() {
        successToastFlow.filter { !isToastShown }.onEach {
            view?.showSuccessSnackbar(TextHolder.Resource(it))

            isToastShown = true
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    /**
     * On success it opens the file and swaps the enabled button to the additional one. On failure
     * it only clears the loading flag and leaves the button states unchanged.
     */
    private fun downloadHolidayTemplate() {
        flow {
            val holidayTemplate = FilesRepository.downloadHolidayTemplate()

            emit(holidayTemplate)
        }.onStart {
            isDownloadFileLoadingFlow.value = true
        }.onEach {
            router.show(Screens.OpenFile(file = it))

            isDownloadFileLoadingFlow.value = false
            advanceHolidayButtonsStatesFlow.value = Pair(false, true)
        }.catch { throwable: Throwable ->
            logError(throwable = throwable)

            isDownloadFileLoadingFlow.value = false
        }.launchIn(viewScope)
    }

    private fun hasSelectedEmployee(): Boolean = substituteEmployeeFlow.value != null

    /**
     * The id comes from the select-employee result. While loading, the button shows LOADING. On
     * success the substitute is replaced and the state becomes EMPLOYEE.
     */
    private fun loadEmployee(id: String) {
        flow {
            val employee = EmployeeRepository.getEmployee(id = id)

            emit(employee)
        }.onStart {
            employeeLoadingStateFlow.value =
                CreateHolidayConfirmationView.LoadEmployeeState.LOADING
        }.onEach {
            substituteEmployeeFlow.value = ShortEmployeePresentationModel.from(it)

            employeeLoadingStateFlow.value =
                CreateHolidayConfirmationView.LoadEmployeeState.EMPLOYEE
        }.catch { throwable: Throwable ->
            logError(throwable = throwable)

            showErrorToast(
                text = AppError.ErrorFactory.fromThrowableOrDefault(
                    throwable = throwable,
                    stringId = R.string.create_holiday_confirmation_load_employee_error,
                ).toTextHolder(),
            )

            // A failed load keeps any substitute chosen earlier, so the state returns to EMPLOYEE
            // rather than SELECT_BUTTON when one exists.
            if (hasSelectedEmployee()) {
                employeeLoadingStateFlow.value =
                    CreateHolidayConfirmationView.LoadEmployeeState.EMPLOYEE
            } else {
                employeeLoadingStateFlow.value =
                    CreateHolidayConfirmationView.LoadEmployeeState.SELECT_BUTTON
            }
        }.launchIn(viewScope)
    }

    private fun openCreateHolidaySuccessScreen() {
        router.show(
            Screens.CreateHolidaySuccessResultScreen(
                startDate = request.startDate,
                endDate = request.endDate,
            ),
        )
    }

    private fun openSelectEmployeeScreen() {
        // The result is read as a list, and its first element is used as the employee id. The
        // screen is opened with isMultiSelect false.
        selectedStaffListener = router.setResultListener(STAFF_RESULT_KEY) {
            val ids = it as? List<*>

            loadEmployee(ids!!.first() as String)
        }

        router.show(
            Screens.SelectEmployeeScreen(
                resultKey = STAFF_RESULT_KEY,
                appBarTitleId = R.string.common_substitute,
                isMultiSelect = false,
            ),
        )
    }

    private suspend fun showErrorToast(text: TextHolder) {
        // Clearing the flag first lets this toast pass the collector's filter even after an
        // earlier toast was shown.
        isToastShown = false

        errorToastFlow.emit(text)
    }

    private suspend fun showSuccessToast(stringId: Int) {
        isToastShown = false

        successToastFlow.emit(stringId)
    }

    private fun subscribeConfirmationModel() {
        confirmationFlow.onEach {
            view?.updateConfirmationModel(it)
            // Advance mode turns on only when restOfHolidayDays is negative; for example, -3
            // enables it and 0 does not.
            view?.setAdvanceDaysModeEnabled(mode = it.restOfHolidayDays < 0)
        }.catch { this@CreateHolidayConfirmationPresenter.logError(throwable = it) }.launchIn(viewScope)
    }

    private fun updateAdvanceHolidayAddedFileState(isAddedFile: Boolean) {
        advanceHolidayAddedFileStateFlow.value = isAddedFile

        // The confirm button is enabled exactly when a file is attached.
        isConfirmButtonEnabledFlow.value = isAddedFile
    }

    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: HashMap<String, String>? = null,
    ) {
        // Every event from this screen uses the module "new_vacation".
        val analyticsObject = AnalyticsObject(
            module = "new_vacation",
            actionType = type,
            actionName = name,
            action = event,
            customFields = data,
        )
        AnalyticsManager.trackEvent(analyticsObject)
    }

    fun onClearAddedFileClick() {
        view?.clearAddedFile()

        updateAdvanceHolidayAddedFileState(isAddedFile = false)
    }

    fun onDestroy() {
        // Removes the result listener registered in openSelectEmployeeScreen. If onDestroy is
        // never called, the listener stays registered.
        selectedStaffListener?.dispose()
    }

    fun onDownloadClick() {
        addAnalyticEvent(type = "button", name = "скачать")

        downloadHolidayTemplate()
    }

    fun onFileAppended(fileName: String) {
        view?.setAddedFileName(fileName)

        updateAdvanceHolidayAddedFileState(isAddedFile = true)

        // showSuccessToast suspends, so it is launched in dataScope.
        dataScope.launch { showSuccessToast(stringId = R.string.create_holiday_confirmation_file_picked) }
    }

    fun onSubstituationEmployeeClick() {
        addAnalyticEvent(
            type = "button",
            name = "замещающий на время отпуска",
        )

        openSelectEmployeeScreen()
    }

    fun requestHoliday(encoded: String? = null) {
        // Ignores a repeat submit while an earlier request is still marked as loading.
        if (isTakeHolidayButtonLoadingFlow.value) return

        val requestHolidayModel = buildRequestHolidayNetworkModel(encodedFile = encoded)

        flow {
            val response = CreateHolidayRepository.requestHoliday(
                requestHolidayNetworkModel = requestHolidayModel,
            )

            emit(response)
        }.onStart {
            isTakeHolidayButtonLoadingFlow.value = true
        }.onEach {
            // Signals HolidaysInteractor.holidaysFlow with tryEmit, which does not suspend, before
            // clearing loading and opening the success screen.
            HolidaysInteractor.holidaysFlow.tryEmit(true)

            isTakeHolidayButtonLoadingFlow.value = false

            openCreateHolidaySuccessScreen()
        }.catch { throwable: Throwable ->
            isTakeHolidayButtonLoadingFlow.value = false

            showErrorToast(
                text = AppError.ErrorFactory.fromThrowableOrDefault(
                    throwable = throwable,
                    stringId = R.string.create_holiday_confirmation_request_holiday_error,
                ).toTextHolder(),
            )

            logError(throwable)
        }.launchIn(dataScope)

        // The analytics event is sent right after the request is launched, whatever the request's
        // outcome.
        val actionType = "button"
        val actionName = "оформить отпуск"
        // daysCount always uses the main days, even when the request detail uses additional days.
        // Balance is "false" when totalHolidayDays is below the main days; for example, 10 against
        // 14 gives "false".
        val customFields = hashMapOf(
            "holidayStartDay" to requestHolidayModel.dateStart,
            "holidayEndDay" to requestHolidayModel.dateEnd,
            "daysCount" to request.mainHolidaysInDays.toString(),
            "isPositiveHolidayBalance" to if (request.totalHolidayDays < request.mainHolidaysInDays) "false" else "true"
        )
        addAnalyticEvent(
            type = actionType,
            name = actionName,
            data = customFields,
        )
    }

    override fun bind(view: CreateHolidayConfirmationView) {
        super.bind(view)

        // Each StateFlow collector receives the current value at once, so binding sends the full
        // current state to the new view. The toast flows have no replay, so toasts emitted before
        // binding are lost.
        collectSubstituteEmployee()
        collectIsCreateHolidayRequestLoading()
        subscribeConfirmationModel()
        collectEmployeeLoadingState()
        collectErrorToast()
        collectIsConfirmButtonEnabled()
        collectAdvanceHolidayButtonsStates()
        collectAdvanceHolidayAddedFileState()
        collectSuccessToast()
        collectIsDownloadFileLoadingSubject()
    }
}
