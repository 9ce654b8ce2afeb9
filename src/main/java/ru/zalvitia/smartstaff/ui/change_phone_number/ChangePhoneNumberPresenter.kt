/*
 * Presenter for a screen where the user views, adds, edits or deletes their mobile number and
 * switches whether it is shown. Profile data is loaded into state flows on the data scope, and
 * bind starts view-scope collectors that push each flow's latest value into the view. Text typed
 * by the user goes to userCellPhoneEditingFlow, which recomputes the save button state against the
 * loaded number. savePhoneNumber sends the edited number and reports the outcome, while the
 * screen-level State picks the layout the view shows.
 */
package ru.zalvitia.smartstaff.ui.change_phone_number

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_ACTIVE
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_LOADING
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.Companion.STATE_BUTTON_PASSIVE
import ru.zalvitia.smartstaff.ui.change_phone_number.ChangePhoneNumberView.State

class ChangePhoneNumberPresenter : BasePresenter<ChangePhoneNumberView>() {
    private val router = RouterHolder.router

    private val profileInteractor = ProfileInteractor()

    // 0 — номер можно сохранить, 1 — сохранение недоступно, 2 — идёт сохранение
    private val saveButtonStateFlow = MutableStateFlow(STATE_BUTTON_PASSIVE)
    private val userCellPhoneFlow = MutableStateFlow("")
    private val userCellPhoneEditingFlow = MutableStateFlow("")
    /**
     * Stays null until the profile loads; the collector skips null so the view's toggle is not set
     * before real data arrives.
     */
    private val isShowCellPhoneFlow = MutableStateFlow<Boolean?>(null)

    private val stateFlow = MutableStateFlow<State>(State.Loading)

    init {
        // Loading starts at construction, before any view is bound; because StateFlows keep their
        // latest value, the collectors started later in bind still receive it.
        loadData()
    }

    private fun showAppError(e: Throwable) {
        stateFlow.value = State.Error(AppError.ErrorFactory.fromThrowableOrDefault(e, null))
    }

    private fun loadProfile() {
        profileInteractor.getUser(false)
            .onStart {
                stateFlow.value = State.Loading
            }
            .distinctUntilChangedBy { it.cellPhone }
            .onEach { user ->
                // Если номер телефона пришел с символами кроме цифр убираем их
                val phone = user.cellPhone ?: ""
                // Keeps digits and plus signs, then the last 10 characters: "+7 (912) 345-67-89"
                // becomes "+79123456789", then "9123456789".
                userCellPhoneFlow.value = phone
                    .replace("[^0-9+]".toRegex(), "")
                    .takeLast(FULL_PHONE_NUMBER_LENGTH)
                isShowCellPhoneFlow.value = user.isShowCellPhone
                // The state is chosen from the raw value, before it is cleaned.
                stateFlow.value = if (user.cellPhone.isNullOrBlank()) State.AddPhone else State.ViewPhone
            }
            .catch { e ->
                logError(e)
                showAppError(e)
            }
            .launchIn(dataScope)
    }

    private fun subscribeIsShowCellPhone() {
        isShowCellPhoneFlow
            .onEach { isShowCellPhone ->
                isShowCellPhone?.let {
                    // The null initial value is skipped, so the toggle keeps its own state until
                    // loading finishes.
                    getView()?.updateIsShowCellPhone(it)
                }
            }
            .catch { e ->
                getView()?.updateIsShowCellPhone(false)
                logError(e)
            }
            .launchIn(viewScope)
    }

    private fun subscribeSaveButtonState() {
        saveButtonStateFlow
            .onEach { getView()?.updateButtonState(it) }
            .catch { e -> logError(e) }
            .launchIn(viewScope)
    }

    private fun subscribeState() {
        stateFlow
            .onEach { getView()?.showState(it) }
            .catch { e -> logError(e) }
            .launchIn(viewScope)
    }

    private fun subscribeUserCellPhone() {
        userCellPhoneFlow
            .onEach { getView()?.showCellPhone(it) }
            .catch { e -> logError(e) }
            .launchIn(viewScope)
    }

    private fun subscribeUserCellPhoneEditing() {
        userCellPhoneEditingFlow
            .onEach { updateSaveButtonState(it) }
            .catch { e -> logError(e) }
            .launchIn(viewScope)
    }

    /**
     * With no argument it reads the current edited text, which is how onCompletion in
     * savePhoneNumber recomputes the button. For example, ten digits that differ from the loaded
     * number make it active; nine digits, or the loaded number itself, leave it passive.
     */
    private fun updateSaveButtonState(phoneNumber: String = userCellPhoneEditingFlow.value) {
        saveButtonStateFlow.value =
            if (phoneNumber.length == FULL_PHONE_NUMBER_LENGTH && phoneNumber != userCellPhoneFlow.value) STATE_BUTTON_ACTIVE
            else STATE_BUTTON_PASSIVE
    }

    fun addAnalyticEvent() {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "settings",
                type = "button",
                name = "изменить мобильный номер",
                event = "click",
            )
        )
    }

    fun addCellPhone() {
        stateFlow.value = State.EditPhone
    }

    fun deleteCellPhone() {
        setPhoneNumber("")
        savePhoneNumber()
    }

    fun editCellPhone() {
        stateFlow.value = State.EditPhone
    }

    fun loadData() {
        loadProfile()
    }

    fun onBackPressed() {
        // In edit mode, back returns to AddPhone or ViewPhone based on the loaded number and stays
        // on the screen; in any other state it leaves through the router.
        if (stateFlow.value == State.EditPhone) {
            stateFlow.value = if (userCellPhoneFlow.value.isEmpty()) {
                State.AddPhone
            } else {
                State.ViewPhone
            }
        } else {
            router.goBack()
        }
    }

    fun onDeleteCellPhoneClicked() {
        getView()?.showDeleteCellPhoneDialog(userCellPhoneFlow.value)
    }

    fun savePhoneNumber() {
        addAnalyticEvent()
        // The analytics event is already sent at this point, so a click ignored here is still
        // tracked. This check stops a second request while one is in flight.
        if (saveButtonStateFlow.value == STATE_BUTTON_LOADING) {
            return
        }
        // Saving an unchanged number does nothing; for deleteCellPhone this means that when no
        // number is stored, no request is made.
        if (userCellPhoneEditingFlow.value == userCellPhoneFlow.value) {
            return
        }

        val phoneNumber = userCellPhoneEditingFlow.value
        // The returned value is treated as the saved number, and a blank value means the number
        // was deleted. onCompletion runs before catch, on success and on failure, so the button
        // always leaves the loading state.
        flow { emit(profileInteractor.setCellPhone(phoneNumber)) }
            .flowOn(Dispatchers.IO)
            .onStart { saveButtonStateFlow.value = STATE_BUTTON_LOADING }
            .onEach { phone ->
                if (phone.isBlank()) {
                    getView()?.showMessagePhoneNumberDeleted()
                } else {
                    getView()?.showMessagePhoneNumberChanged()
                    // The review dialog is offered only after a non-blank number is saved, not
                    // after a deletion.
                    getView()?.showReviewDialog()
                }
            }
            .onCompletion { updateSaveButtonState() }
            .catch {
                getView()?.showMessagePhoneNumberNotChanged()
            }
            .launchIn(viewScope)
    }

    fun sendAnalytics(isShowCellPhone: Boolean) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "settings",
                type = "toggle",
                name = "скрывать номер моб. телефона",
                event = "click",
                data = mapOf(
                    "action" to if (isShowCellPhone) "on" else "off"
                )
            )
        )
    }

    fun setIsShowCellPhone(isShowCellPhone: Boolean) {
        sendAnalytics(isShowCellPhone)

        // This runs on dataScope, so catch switches to Main before touching the view. On failure
        // it restores the last known value, or the opposite of the requested value when none has
        // loaded yet.
        flow { emit(profileInteractor.setIsShowCellPhone(isShowCellPhone)) }
            .onEach { isShowCellPhoneFlow.value = it }
            .catch { e ->
                logError(e)
                withContext(Dispatchers.Main) {
                    getView()?.updateIsShowCellPhone(isShowCellPhoneFlow.value ?: !isShowCellPhone)
                }
            }
            .launchIn(dataScope)
    }

    fun setPhoneNumber(phoneNumber: String) {
        userCellPhoneEditingFlow.value = phoneNumber
    }

    override fun bind(view: ChangePhoneNumberView) {
        super.bind(view)

        // Each subscription runs on viewScope, so each bind starts fresh collectors for the newly
        // attached view.
        subscribeState()
        subscribeUserCellPhone()
        subscribeUserCellPhoneEditing()
        subscribeIsShowCellPhone()
        subscribeSaveButtonState()
    }

    companion object {
        /**
         * A full number is exactly 10 characters; the same length is used to trim loaded numbers
         * and to enable saving.
         */
        private const val FULL_PHONE_NUMBER_LENGTH = 10
    }
}
