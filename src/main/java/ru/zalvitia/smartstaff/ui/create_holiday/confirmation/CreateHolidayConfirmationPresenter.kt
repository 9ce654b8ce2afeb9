/*
 * Drives the holiday-request confirmation screen. Screen state lives in BehaviorRelays that `bind`
 * subscribes to and forwards to the view on the main thread, and each relay replays its latest
 * value to a newly bound view. The constructor's request seeds the summary model. A picked
 * substitute reaches the presenter as a router result, is loaded, and later becomes the request's
 * substitution id. When advance days are used, the user downloads a template and appends a file,
 * which enables the confirm button; `requestHoliday` then builds the network model from all of
 * this and submits it.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation

import androidx.annotation.StringRes

import com.github.terrakok.cicerone.ResultListenerHandler
import retrofit2.HttpException
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.CreateHolidayInteractor
import ru.zalvitia.smartstaff.interactors.employee.EmployeeInteractor
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.utils.toUtcString
import kotlinx.coroutines.rx2.rxSingle

import ru.zalvitia.smartstaff.data.api.BaseResponse
import ru.zalvitia.smartstaff.data.api.model.ErrorNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.repositories.CreateHolidayRepository
import ru.zalvitia.smartstaff.repositories.EmployeeRepository
import ru.zalvitia.smartstaff.repositories.FilesRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ConfirmationPresentationModel
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ShortEmployeePresentationModel

class CreateHolidayConfirmationPresenter(private val request: CreateHolidayRequest) :
  BasePresenter<CreateHolidayConfirmationView>() {

  /**
   * Shared by both toast streams. Each show call resets it to false before emitting, and the view
   * subscription sets it to true after showing. Because the relays replay on rebind, the flag
   * keeps an already shown toast from appearing again.
   */
  private var isToastShown = false

  /**
   * Kept so that onDestroy can dispose the router result listener.
   */
  private var selectedStaffListener: ResultListenerHandler? = null

  // region интеракторы
  private val employeeInteractor = EmployeeInteractor()
  private val createHolidayInteractor = CreateHolidayInteractor()
  private val holidaysInteractor = HolidaysInteractor()
  // endregion

  // region субъекты
  private val errorToastSubject = BehaviorRelay.create<TextHolder>()
  /**
   * Carries a string resource id; the subscription wraps it in TextHolder.Resource.
   */
  private val successToastSubject = BehaviorRelay.create<Int>()
  /**
   * Empty until an employee loads successfully. Its guid becomes substitutionId, and
   * hasSelectedEmployee checks whether it holds a value.
   */
  private val substituteEmployeeSubject = BehaviorRelay.create<ShortEmployeePresentationModel>()
  /**
   * Seeded once from the constructor's request. No shown method emits to it again.
   */
  private val confirmationSubject = BehaviorRelay.createDefault(
      ConfirmationPresentationModel.from(request)
  )
  /**
   * Also serves as the in-flight flag that requestHoliday checks to ignore repeated taps.
   */
  private val isTakeHolidayButtonLoadingSubject = BehaviorRelay.createDefault(false)

  private val employeeLoadingStateSubject = BehaviorRelay.createDefault(
      CreateHolidayConfirmationView.LoadEmployeeState.SELECT_BUTTON
  )

  /**
   * Only onFileAppended sets this to true.
   */
  private val isConfirmButtonEnabledSubject = BehaviorRelay.createDefault(false)
  private val isDownloadFileLoadingSubject = BehaviorRelay.createDefault(false)
  /**
   * The pair is (download active, append active). A successful download moves it to (false, true)
   * and an appended file moves it to (false, false). After that, updateAdvanceHolidayButtonsStates
   * leaves it unchanged.
   */
  private val advanceHolidayButtonsStatesSubject = BehaviorRelay.createDefault(
      Pair(first = true, second = false)
  )
  // endregion

  private val router = RouterHolder.router

  /**
   * Every subscription goes into viewCompositeDisposable. Since each relay has a value or replays
   * its last one, the view receives the current state right after binding.
   */
  override fun bind(view: CreateHolidayConfirmationView) {
    super.bind(view)
    subscribeSubstituteEmployee()
    subscribeConfirmationModel()
    subscribeIsCreateHolidayRequestLoading()
    subscribeEmployeeLoadingState()
    subscribeErrorToast()
    subscribeIsConfirmButtonEnabled()
    subscribeAdvanceHolidayButtonsStates()
    subscribeSuccessToast()
    subscribeIsDownloadFileLoadingSubject()
  }

  fun openSelectEmployeeScreen() {
    // The result listener is registered before the screen opens so the picked staff id (the
    // picker's one-element list) is delivered. STAFF_RESULT_KEY must match the key given to the screen.
    selectedStaffListener = router.setResultListener(STAFF_RESULT_KEY) { staffIds ->
      loadEmployee((staffIds as List<*>).first() as String)
    }
    // The screen receives the same key that the listener above was registered under.
    router.openScreen(
        Screens.SelectEmployeeScreen(STAFF_RESULT_KEY, R.string.create_holiday_confirmation_substitute, autonomous = false)
    )
  }

  fun downloadHolidayTemplate() {
    // The loading flag turns on at subscription and off on both success and error. Only a
    // successful download opens the file and advances the buttons.
    rxSingle { FilesRepository.downloadHolidayTemplate() }
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { isDownloadFileLoadingSubject.accept(true) }
        .subscribeBy(
            onError = {
              logError(it)
              isDownloadFileLoadingSubject.accept(false)
            },
            onSuccess = {
              router.openScreen(Screens.OpenFile(it))
              isDownloadFileLoadingSubject.accept(false)

              updateAdvanceHolidayButtonsStates(
                  isDownloadActive = false,
                  isAddActive = true
              )
            }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  /**
   * Sets both buttons to inactive, which is the terminal (false, false) state, so later download
   * results can no longer change them.
   */
  fun onFileAppended() {
    updateAdvanceHolidayButtonsStates(isDownloadActive = false, isAddActive = false)
    showSuccessToast(R.string.create_holiday_confirmation_file_picked)
    isConfirmButtonEnabledSubject.accept(true)
  }

  /**
   * When `encoded` is given, it becomes the only entry in the request's file list; null sends an
   * empty list.
   */
  fun requestHoliday(encoded: String? = null) {
    // Returns while a previous submission is still loading.
    if (isTakeHolidayButtonLoadingSubject.value == true) return

    val holiday = buildRequestHolidayNetworkModel(encoded)

    // On each emission, the holiday data reload and holidaysFlow are signalled before the success
    // screen opens. The subscription goes into dataCompositeDisposable, not the view's composite.
    CreateHolidayRepository.requestHoliday(holiday)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe { isTakeHolidayButtonLoadingSubject.accept(true) }
        .doOnNext { HolidaysInteractor.reloadDataRequests.tryEmit(Unit) }
        .doOnNext { HolidaysInteractor.holidaysFlow.tryEmit(true) }
        .subscribeBy(
            onError = {
              isTakeHolidayButtonLoadingSubject.accept(false)

              if (it is HttpException) it.response()?.errorBody()?.string()
                  .orEmpty()
                  .let { body -> runCatching { Json.decodeFromString<BaseResponse<ErrorNetworkModel>>(body) }.getOrNull() }
                  ?.error?.detail
                  .let { detail -> if (detail != null) showErrorToast(detail) else showErrorToast(R.string.create_holiday_confirmation_request_holiday_error) }
              else
                showErrorToast(R.string.create_holiday_confirmation_request_holiday_error)

              logError(it)
            },
            onNext = {
              isTakeHolidayButtonLoadingSubject.accept(false)
              openCreateHolidaySuccessScreen()
            }
        )
        .also { dataCompositeDisposable.add(it) }
  }

  /**
   * The text overload receives the server's error detail; the resource overload receives fixed
   * messages.
   */
  private fun showErrorToast(text: String) {
    isToastShown = false
    errorToastSubject.accept(TextHolder.Text(text))
  }

  /**
   * Resetting the flag first lets the new message pass the subscription's filter.
   */
  private fun showErrorToast(@StringRes text: Int) {
    isToastShown = false
    errorToastSubject.accept(TextHolder.Resource(text))
  }

  private fun showSuccessToast(@StringRes text: Int) {
    isToastShown = false
    successToastSubject.accept(text)
  }

  /**
   * First is the download button and second is the append button.
   */
  private fun updateAdvanceHolidayButtonsStates(
    isDownloadActive: Boolean,
    isAddActive: Boolean
  ) {
    // Once both buttons are inactive the state stays frozen. For example, a template download that
    // finishes after a file was appended would otherwise reactivate the append button.
    if (advanceHolidayButtonsStatesSubject.value == Pair(false, false)) return

    advanceHolidayButtonsStatesSubject.accept(
        Pair(
            first = isDownloadActive,
            second = isAddActive
        )
    )
  }

  /**
   * A server HTTP error body such as `{"error":{"detail":"X"}}` shows "X". An empty or unparsable
   * body fails inside runCatching and yields null, so the generic resource message is shown.
   * Non-HTTP errors always get the generic message.
   */
  private fun buildRequestHolidayNetworkModel(encodedFile: String? = null): RequestHolidayNetworkModel.Request {
    // The attached file always carries the fixed name "holiday_request_file".
    val file = encodedFile?.let {
      RequestHolidayNetworkModel.Request.File(
          fileData = it,
          name = "holiday_request_file"
      )
    }

    val details = mutableListOf<RequestHolidayNetworkModel.Request.Detail>()

    // Each part with days and a type id is a detail of its own: 3 main days under id "a" and 1
    // additional day under id "b" send (3, "a") and (1, "b"). If neither part has days, the list is
    // empty.
    if ((request.mainHolidaysInDays != 0) && (request.mainHolidaysId.isNotEmpty()))
        details += RequestHolidayNetworkModel.Request.Detail(
            days = request.mainHolidaysInDays,
            holidayTypeId = request.mainHolidaysId
        )
    // The additional type id is nullable. orEmpty below only satisfies the type, because this
    // check already rules out null and empty ids.
    if ((request.additionalHolidaysInDays != 0) && request.additionalHolidaysId.isNullOrEmpty()
          .not())
        details += RequestHolidayNetworkModel.Request.Detail(
            days = request.additionalHolidaysInDays,
            holidayTypeId = request.additionalHolidaysId.orEmpty()
        )

    // Both dates are formatted with toUtcString. substitutionId is null when no substitute was
    // loaded.
    return RequestHolidayNetworkModel.Request(
        dateStart = Date(request.startDate).toUtcString(),
        dateEnd = Date(request.endDate).toUtcString(),
        details = details,
        files = listOfNotNull(file),
        substitutionId = substituteEmployeeSubject.value?.guid
    )
  }

  /**
   * The success screen receives the request's dates, not the formatted strings that were sent.
   */
  private fun openCreateHolidaySuccessScreen() {
    router.openScreen(
        Screens.CreateHolidaySuccessResultScreen(
            startDate = request.startDate,
            endDate = request.endDate
        )
    )
  }

  private fun hasSelectedEmployee() = substituteEmployeeSubject.value != null

  /**
   * State goes to LOADING at subscription and to EMPLOYEE on success. On failure, it goes back to
   * EMPLOYEE when an earlier substitute is still held, so the previous choice stays visible, and
   * otherwise to SELECT_BUTTON.
   */
  private fun loadEmployee(employeeId: String) {
    rxSingle { EmployeeRepository.getEmployee(id = employeeId) }.toFlowable()
        .doOnSubscribe {
          employeeLoadingStateSubject.accept(
              CreateHolidayConfirmationView.LoadEmployeeState.LOADING
          )
        }
        .subscribeOn(Schedulers.io())
        .map { ShortEmployeePresentationModel.from(it) }
        .subscribeBy(
            onError = {
              logError(it)
              showErrorToast(R.string.create_holiday_confirmation_load_employee_error)
              if (hasSelectedEmployee())
                employeeLoadingStateSubject.accept(
                    CreateHolidayConfirmationView.LoadEmployeeState.EMPLOYEE
                )
              else
                employeeLoadingStateSubject.accept(
                    CreateHolidayConfirmationView.LoadEmployeeState.SELECT_BUTTON
                )
            },
            onNext = {
              substituteEmployeeSubject.accept(it)
              employeeLoadingStateSubject.accept(
                  CreateHolidayConfirmationView.LoadEmployeeState.EMPLOYEE
              )
            }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  /**
   * After disposal, picker results no longer reach loadEmployee.
   */
  fun onDestroy() {
    selectedStaffListener?.dispose()
  }

  // region подписки на субъекты
  private fun subscribeErrorToast() {
    // While the flag is true, replayed values are dropped. Because the flag is shared, a success
    // toast that was shown also suppresses the replay of an older error toast.
    errorToastSubject.hide()
        .filter { isToastShown.not() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = {
              getView()?.showErrorToast(it)
              isToastShown = true
            }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeSubstituteEmployee() {
    substituteEmployeeSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.updateSubstituteEmployee(it) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  /**
   * A negative remainder turns advance-days mode on. For example, -2 enables it, while 0 keeps it
   * off.
   */
  private fun subscribeConfirmationModel() {
    confirmationSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = {
              getView()?.updateConfirmationModel(it)
              getView()?.setAdvanceDaysModeEnabled(it.restOfHolidayDays < 0)
            }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeIsCreateHolidayRequestLoading() {
    isTakeHolidayButtonLoadingSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.updateIsTakeHolidayButtonState(it) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeEmployeeLoadingState() {
    employeeLoadingStateSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.updateSelectSubstituteButtonState(it) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeIsConfirmButtonEnabled() {
    isConfirmButtonEnabledSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.updateIsConfirmButtonEnabled(it) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  /**
   * Maps the pair to named arguments: first is download and second is append.
   */
  private fun subscribeAdvanceHolidayButtonsStates() {
    advanceHolidayButtonsStatesSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.updateButtonsState(isDownloadActive = it.first, isAppendActive = it.second) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeIsDownloadFileLoadingSubject() {
    isDownloadFileLoadingSubject.hide()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = { getView()?.setIsDownloadFileLoading(it) }
        )
        .also { viewCompositeDisposable.add(it) }
  }

  private fun subscribeSuccessToast() {
    successToastSubject.hide()
        .filter { isToastShown.not() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = { logError(it) },
            onNext = {
              getView()?.showSuccessToast(TextHolder.Resource(it))
              isToastShown = true
            }
        )
        .also { viewCompositeDisposable.add(it) }
  }
  // endregion

  companion object {

    /**
     * Must match between setResultListener and the screen that sends the result.
     */
    private const val STAFF_RESULT_KEY = "result_key"
  }
}
