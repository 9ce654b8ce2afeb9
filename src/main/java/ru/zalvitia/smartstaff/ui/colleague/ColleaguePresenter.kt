/*
 * Shows one colleague's profile. Construction starts loading: in chat mode the id is first
 * resolved to an employee id, then the employee record and the profile buttons are fetched
 * together. The results go into state flows, which bind turns into view calls on viewScope, so a
 * view attached later still receives the latest values. The button list is edited in a fixed
 * order: chat and business-card buttons are appended, then the calendar button is moved, then
 * vacation and birthday banners are inserted. Click handlers record an analytics event and then
 * navigate through the router or ask the view to open a dialog.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import androidx.core.net.toUri
import features.FeatureToggles
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import presentation.PersonButtonPresentationModel
import app.state.AppState
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.core.utils.extensions.createFileUri
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.model.GeoPosition
import ru.zalvitia.smartstaff.data.api.model.SubscribeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.WorkPhone
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.GeoInteractor
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.SubscribeInteractor
import ru.zalvitia.smartstaff.interactors.colleagues_subscriptions.model.StaffSubscriptionEntity
import ru.zalvitia.smartstaff.interactors.employee.EmployeeInteractor
import ru.zalvitia.smartstaff.interactors.profile.PersonButtonsInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.repositories.EmployeeRepository
import ru.zalvitia.smartstaff.repositories.GeoRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.StaffsRepository
import ru.zalvitia.smartstaff.repositories.SubscribeRepository
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.colleague.model.BossEmployee
import transliteration.toTransliteration

/**
 * With isChatId true, id is a chat topic carrying a "usr" prefix rather than an employee id.
 */
class ColleaguePresenter(private val id: String, private val isChatId: Boolean) : BasePresenter<ColleagueView>() {
    private val router = RouterHolder.router
    /**
     * Reading this before it is set throws IllegalStateException. In chat mode it is set only
     * after the staff lookup succeeds, so until then onClickSubscribe, unSubscribe and
     * onEmployeeTimeSheetClick throw.
     */
    private var colleagueId by Delegates.notNull<String>()

    /**
     * Holds the final, edited button list built by loadColleague; collectColleagueButtons renders
     * it and onNextHolidayClick scans it.
     */
    private val colleagueButtonFlow = MutableStateFlow<List<PersonButtonPresentationModel>>(emptyList())
    /**
     * Starts as Loading, so a view bound before any data arrives shows the loading state first.
     */
    private val colleagueStateFlow = MutableStateFlow<ColleagueView.State>(ColleagueView.State.Loading)
    /**
     * Stays null until the first successful load. Most click handlers return early or do nothing
     * while it is null.
     */
    private val colleagueFlow = MutableStateFlow<EmployeeNetworkModel?>(null)

    /**
     * Carries string resource ids for toasts. It has no replay, so anything emitted while no view
     * is bound and collecting is dropped.
     */
    private val messageFlow = MutableSharedFlow<Int>()

    /**
     * Filled only after formatEmployee has turned the formatted birthday text into a Calendar;
     * null before that or when the record has no birthday.
     */
    private val colleagueBirthday: Calendar?
        get() {
            return colleagueFlow.value?.birthday
        }

    private val employeeInteractor = EmployeeInteractor()
    private val subscribeInteractor = SubscribeInteractor()
    private val geoInteractor = GeoInteractor()
    private val profileInteractor = ProfileInteractor()
    private val personButtonsInteractor = PersonButtonsInteractor()

    /**
     * Pushed to the view by collectMenuState, but only while the screen state is Success.
     */
    private val menuStateSubject = MutableStateFlow(ColleagueMenuState())


    /**
     * Compared with employee ids to tell the user's own profile from another person's; this drives
     * the chat, business-card, salary and subscription decisions.
     */
    private val userId = ProfileRepository.getCachedUserId()

    /**
     * Set by a successful subscribe or by a contact-share broadcast. shareReviewAction records
     * which of the two happened, for showReviewDialog.
     */
    private var shouldShowReviewDialog = false
    private var shareReviewAction: String = ""

    /**
     * Loading starts at construction, before bind. The state flows keep the results until the view
     * collects them.
     */
    init {
        loadColleague()
        collectOnContactSharedFlow()
    }

    /**
     * reloadData also calls this, so in chat mode a reload resolves the chat id to an employee
     * again.
     */
    private fun loadColleague() {
        if (!isChatId) {
            colleagueId = id
            loadColleague(colleagueId)
        } else {
            // Strips the same "usr" prefix that onChatClick adds when it builds a topic. For
            // example, "usr42" becomes "42".
            val chatId = id.removePrefix("usr")
            loadColleagueFromChatId(chatId)
        }
    }

    /**
     * Sets colleagueId only on success. A missing staff entry produces a UserNotFound error state,
     * and a thrown exception is logged and turned into an error state.
     */
    private fun loadColleagueFromChatId(chatId: String) {
        dataScope.launch {
            try {
                colleagueStateFlow.value = ColleagueView.State.Loading
                val staff = StaffsRepository.getStaffByChatId(chatId)
                if (staff != null) {
                    colleagueId = staff.id
                    loadColleague(colleagueId)
                } else {
                    colleagueStateFlow.value = ColleagueView.State.Error(AppError.UserNotFound)
                }
            } catch (e: Throwable) {
                this@ColleaguePresenter.logError(e)
                colleagueStateFlow.value = ColleagueView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(e, null))
            }
        }
    }

    /**
     * Both inner flows emit exactly once, so combine produces a single pair and the rest of the
     * chain runs once per call. Any exception from either fetch reaches catch and becomes an Error
     * state.
     */
    private fun loadColleague(id: String) {
        val colleagueButtonsFlow = flow {
            emit(EmployeeRepository.getColleagueButtonsFlow(id))
        }
        val colleagueFlow = flow {
            emit(EmployeeRepository.getEmployeeSuspend(id))
        }

        // combine waits until both the buttons and the employee are available before it emits
        // anything.
        combine(colleagueButtonsFlow, colleagueFlow) { buttons, colleague -> buttons to colleague }
            .onStart {
                // onStart sets Loading again, so a reload shows the spinner even when an earlier
                // load succeeded.
                colleagueStateFlow.value = ColleagueView.State.Loading
            }
            .onEach { (_, colleague) ->
                formatEmployee(colleague)
                // formatEmployee has already replaced the birthday and employment date on this
                // same object, so the view and the banner checks below see the formatted values.
                this.colleagueFlow.value = colleague
                colleagueStateFlow.value = ColleagueView.State.Success
            }
            .map { (buttons, colleague) ->
                val colleagueButtons = buttons.toMutableList()
                // The chat button is appended at the end of the list. It is added only for someone
                // else's profile with a non-empty chat id while the chat feature is enabled.
                if (isChatAvailable(colleague)) {
                    colleagueButtons.add(getChatButton())
                }
                // Only the user's own profile gets the business-card button.
                if (isBusinessCardAvailable(colleague)) {
                    colleagueButtons.add(getBusinessCardButton())
                }
                // Runs before the banner checks so that the vacation banner, inserted at index 0,
                // ends up ahead of a calendar button that was moved to the front.
                hideCalendarButtonIfNeeded(colleagueButtons)
                // The order inside matters. The vacation check removes the calendar button; the
                // birthday check then finds no calendar button and inserts at index 0, ahead of
                // the holiday banner.
                checkBannerButtons(colleague, colleagueButtons)
                colleagueButtons
            }
            .flowOn(ioDispatcher)
            .onEach {
                // This step runs on mainDispatcher because of the flowOn that follows it. The
                // earlier operators run on ioDispatcher.
                colleagueButtonFlow.value = it
                showContentIfHasAllData()
            }
            .flowOn(mainDispatcher)
            .catch { throwable ->
                this@ColleaguePresenter.logError(throwable)
                colleagueStateFlow.value = ColleagueView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(throwable, null))
            }
            .launchIn(dataScope)
    }

    /**
     * Switches to Success only once an employee is stored, so a button update alone never hides
     * the loading or error state.
     */
    private fun showContentIfHasAllData() {
        if (colleagueFlow.value != null) {
            colleagueStateFlow.value = ColleagueView.State.Success
        }
    }

    /**
     * Runs before the employee is published and mutates the network model in place. birthday turns
     * from text into a Calendar, and employmentDate is rewritten as display text that includes the
     * year.
     */
    private fun formatEmployee(employee: EmployeeNetworkModel) {
        val birthday = getBirthdayCalendar(employee.birthDayFormatted)
        val employmentDate = getEmploymentDateCalendar(employee.employmentDate)
        with(employee) {
            this.birthday = birthday
            this.employmentDate = formatDate(employmentDate, showYear = true)
        }
    }

    /**
     * Builds "day month-name year" from the months_full_lowercase array, for example day 5, month
     * index 2, year 2020 gives "5 <months[2]> 2020". Without a view's resources it falls back to
     * the Date formatDate extension. A null Calendar gives an empty string.
     */
    private fun formatDate(birthDate: Calendar?, showYear: Boolean): String {
        if (birthDate == null) return ""
        return view?.getResources()?.let { resources ->
            val months = resources.getStringArray(R.array.months_full_lowercase)
            "${birthDate.get(Calendar.DAY_OF_MONTH)} ${months[birthDate.get(Calendar.MONTH)]}${if (showYear) " ${birthDate.get(Calendar.YEAR)}" else ""}"
        } ?: birthDate.time.formatDate()
    }

    /**
     * A null date gives null. Otherwise the text is parsed with parseDateTime into a fresh
     * Calendar.
     */
    private fun getEmploymentDateCalendar(employmentDate: String?): Calendar? {
        if (employmentDate == null) return null
        return Calendar.getInstance().apply {
            time = parseDateTime(employmentDate)
        }
    }

    /**
     * Accepts "day month [year]". For example, "15 марта 1990" gives day 15, month index 2 and
     * year 1990. Without a year the current year is used. Null text, or text whose first word is
     * not a number, gives null.
     */
    private fun getBirthdayCalendar(formattedBirthday: String?): Calendar? {
        if (formattedBirthday == null) return null
        // limit = 3 keeps everything after the second space as the third piece, so a year followed
        // by more text fails toIntOrNull and the current year is used instead.
        val split = formattedBirthday.trim().split(" ", limit = 3)

        if (split.size >= 2 && split[0].toIntOrNull() != null) {
            val day = split[0].toInt()
            val month = split[1]

            //если указан 3 параметр -- дата с годом. Иначе пишем актуальный год, чтобы не было 1970го
            val year =
                if (split.size >= 3 && split[2].toIntOrNull() != null) split[2].toInt() else Calendar.getInstance()
                    .get(Calendar.YEAR)

            // Calendar months count from 0, which is the range getMonthNumber returns.
            val month_number = getMonthNumber(month)

            val birthDateCalendar = Calendar.getInstance().apply {
                time.time = 0
                set(year, month_number, day)
            }
            return birthDateCalendar

        } else return null
    }

    /**
     * Matches on the first three lowercase letters, so full and inflected month names both map to
     * the same index from 0 to 11. An unknown prefix gives 0. Text shorter than three characters
     * makes substring throw.
     */
    private fun getMonthNumber(
        month: String,
    ): Int {
        val monthIs = month.lowercase(Locale.ROOT).substring(0, 3)

        // May has two entries because its inflected form differs in the third letter.
        return when (monthIs) {
            "янв" -> 0
            "фев" -> 1
            "мар" -> 2
            "апр" -> 3
            "май", "мая" -> 4
            "июн" -> 5
            "июл" -> 6
            "авг" -> 7
            "сен" -> 8
            "окт" -> 9
            "ноя" -> 10
            "дек" -> 11
            else -> 0
        }
    }

    private fun String?.hasYear(): Boolean {
        if (this == null) return false

        val split = this.trim().split(" ", limit = 3)
        return split.size >= 3 && split[2].toIntOrNull() != null
    }

    /**
     * Every event is tagged with the "employee page" module. The defaults describe a click on an
     * icon, and callers override type, event and data for cards, buttons and widgets.
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        buttonTitle: String? = null,
        additionalData: Map<String, String>? = null,
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "employee page",
                type = type,
                name = buttonTitle,
                event = event,
                data = additionalData
            )
        )

    }

    fun emailClick(email: String?, title: String) {
        this.addAnalyticEvent(buttonTitle = title)
        openMailBox(email)
    }

    fun phoneNumberClick(phoneNumber: String?, title: String) {
        this.addAnalyticEvent(buttonTitle = title)
        openPhoneDialScreen(phoneNumber)
    }

    fun workPhoneClick(phone: WorkPhone?, title: String) {
        this.addAnalyticEvent(buttonTitle = title)
        // The analytics event is recorded even when no phone is given; only the main number is
        // dialed.
        if (phone == null) return
        val phoneNumber = phone.main
        openPhoneDialScreen(phoneNumber)
    }

    /**
     * Starts a new load pipeline in dataScope and restarts the Loading state.
     */
    fun reloadData() {
        loadColleague()
    }

    private fun onBirthdayClick(name: String) {
        router.show(Screens.BirthdayScreen(name))
    }

    private fun onCurrentHolidayClick() {
        // This uses colleagueId, which in chat mode is the resolved employee id, not the topic id.
        router.show(Screens.TaskDetailScreenByUserId(colleagueId, false))
    }

    /**
     * Passes whether the current button list contains the "bannerHolidays" banner, meaning the
     * colleague is on vacation today.
     */
    private fun onNextHolidayClick() {
        val isCurrentHoliday = colleagueButtonFlow.value.any { it.isColleagueInHoliday() }
        router.show(Screens.TaskDetailScreenByUserId(colleagueId, isCurrentHoliday))
    }

    private fun PersonButtonPresentationModel.isColleagueInHoliday(): Boolean = idButton == "bannerHolidays"

    private fun onBusinessCardClick() {
        colleagueFlow.value?.apply {
            router.show(Screens.BusinessCardScreen(this))
        }
    }

    /**
     * Returns without navigating when no employee is loaded or the chat feature is off. Wrapping
     * the navigation in a flow on viewScope routes any exception to logError.
     */
    private fun onChatClick() {
        val employee = colleagueFlow.value ?: return
        // Builds the same "usr"-prefixed topic id format that loadColleague strips in chat mode.
        val topic = "usr${employee.chatId}"
        if (FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) {
            flow {
                emit(topic)
            }.map {
                ToolbarPreviewPresentationModel(
                    topicFn = employee.name,
                    isOnline = false,
                    avatarUrl = employee.imageUrl,
                )
            }
                .onEach { toolbarPreview ->
                    router.show(Screens.TopicScreen(topic, toolbarPreview))
                }.catch {
                    this@ColleaguePresenter.logError(it)
                }.launchIn(viewScope)
        }
    }

    /**
     * With no employee the id is empty. The user's own profile opens the salary screen without an
     * id, and anyone else's passes their id.
     */
    private fun onSalaryClick() {
        colleagueFlow.value?.id.orEmpty().let { id ->
            router.show(if (id == userId) Screens.SalaryScreen() else Screens.SalaryScreen(id))
        }
    }

    private fun openNewColleague(id: String) {
        router.show(Screens.ColleagueScreen(id))
    }

    private fun openMailBox(address: String?) {
        address ?: return
        view?.openMailBox(address)
    }

    /**
     * Dials only numbers that pass isPhoneNumber. Everything from the first "доп." on is dropped,
     * and then every character other than digits and "+" is removed. For example, "+7 (495)
     * 123-45-67" dials "+74951234567".
     */
    private fun openPhoneDialScreen(phoneNumber: String?) {
        phoneNumber ?: return
        if (isPhoneNumber(phoneNumber)) {
            val phoneToDial = phoneNumber.split("доп.")[0].trim().replace("[^0-9+]".toRegex(), "")
            view?.openDialActionsScreen(phoneToDial)
        }
    }

    private fun openShareScreen() {
        colleagueFlow.value?.let { employee ->
            val filename = employee.name + ".vcf"
            val content = employee.toVCard()
            // Writes the vCard text to a file named after the employee. If no file URI comes back,
            // nothing is shared.
            val uri = AppState.applicationContext.createFileUri(filename, content)
            uri ?: return@let

            // Removes spaces, parentheses and hyphens from the cell phone number; a missing number
            // becomes an empty string.
            val phone = employee.cellPhone?.replace("[ ()-]".toRegex(), "") ?: ""

            router.show(
                Screens.ShareContactFile(
                    cardUri = uri,
                    colleagueName = employee.name,
                    colleagueEmail = employee.email,
                    companyName = employee.company?.name ?: "",
                    jobTitle = employee.position ?: "",
                    phone = phone
                )
            )
        }
    }

    /**
     * After dropping every character other than digits and "+", accepts an optional leading "+"
     * and 5 to 12 digits. For example, "8 (800) 555-00-00" becomes "88005550000", 11 digits, and
     * passes; "123" fails.
     */
    fun isPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber == null) return false

        val phoneStringCleaned = phoneNumber.replace("[^0-9+]".toRegex(), "")
        val phonePattern = "^[+]?[0-9]{5,12}\$"
        return phoneStringCleaned.matches(phonePattern.toRegex())
    }

    fun onNestedButtonClicked(workflowUrl: String) {
        router.show(Screens.SimpleWorkflowScreen(WorkflowActionPresentationModel.just(workflowUrl)))
    }

    fun openYandexMaps(latitude: String, longitude: String) {
        val uri = "yandexmaps://maps.yandex.ru" // Создаем URI
            .toUri()
            .buildUpon()
            .apply {
                // ll takes longitude first, so latitude "55.75" and longitude "37.62" become
                // ll=37.62,55.75.
                appendQueryParameter("ll", "$longitude,$latitude")
                appendQueryParameter("z", "17")
                appendQueryParameter("l", "map")
            }
            .build()
        router.show(Screens.AppActivityByUri(uri))
    }

    /**
     * Unlike openYandexMaps, latitude and longitude go into separate lat and lon parameters.
     */
    fun openYandexNavigator(latitude: String, longitude: String) {
        val uri =
            "yandexnavi://show_point_on_map".toUri() // Создаем URI
                .buildUpon()
                .apply {
                    appendQueryParameter("lat", latitude)
                    appendQueryParameter("lon", longitude)
                    appendQueryParameter("zoom", "12")
                    appendQueryParameter("no-balloon", "0")
                }
                .build()
        router.show(Screens.AppActivityByUri(uri))
    }

    /**
     * The analytics title joins the boss description and full name. It then opens a new colleague
     * screen for that person instead of reloading this one.
     */
    fun onEmployeeClick(employee: BossEmployee) {
        addAnalyticEvent(
            type = "card",
            buttonTitle = "${employee.description} ${employee.fullName}"
        )
        openNewColleague(employee.id)
    }

    /**
     * Returns up to two entries, the functional boss first and then the organizational boss, and
     * skips either one when it is null. Both entries read their description from the view's
     * resources, so a view must be bound.
     */
    fun getBosses(employee: EmployeeNetworkModel): List<BossEmployee> {
        val bosses = ArrayList<BossEmployee>()
        with(employee.funcBoss) {
            if (this != null) {
                bosses.add(
                    BossEmployee(
                        id = id,
                        fullName = fullName,
                        description = view!!.getResources().getString(R.string.colleague_boss_by_management_structure),
                        imageUrl = imageUrl,
                        defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(fullName)
                    )
                )
            }
        }
        // Unlike funcBoss, orgBoss provides the display name through name rather than fullName.
        with(employee.orgBoss) {
            if (this != null) {
                bosses.add(
                    BossEmployee(
                        id = id,
                        fullName = name,
                        description = view!!.getResources().getString(R.string.colleague_boss_by_org_structure),
                        imageUrl = imageUrl,
                        defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(name)
                    )
                )
            }
        }
        return bosses
    }

    /**
     * Passes the parsed birthday so the subscription dialog can offer birthday reminders. The
     * value is null before the employee loads.
     */
    fun onClickSubscribe() {
        addAnalyticEvent(buttonTitle = "подписаться")
        view?.openSubscriptionSettingsDialog(colleagueId, colleagueBirthday)
    }

    fun onClickDialogSubscribe(subscribeModel: StaffSubscriptionEntity) {
        val subscribeNetworkModel = subscribeModel.toNetworkModel()

        addAnalyticEvent(
            type = "button",
            event = "click",
            buttonTitle = "подписаться",
            additionalData = subscribeNetworkModel.getDataForAnalytics()
        )

        // birthdayDaysBefore is passed along only to be shown on the success screen.
        subscribe(subscribeNetworkModel, subscribeModel.birthdayDaysBefore)
    }

    fun onClickUnSubscribe() {
        addAnalyticEvent(buttonTitle = "отписаться")
        view?.openUnSubscriptionConfirmDialog()
    }

    /**
     * On a response without an error flag it notifies the view, clears the cached subscribed flag
     * and rebuilds the menu. An error response changes nothing.
     */
    fun unSubscribe() {
        flow {
            emit(subscribeInteractor.unSubscribe(colleagueId))
        }.flowOn(ioDispatcher)
            .onEach { subscribeResponse ->
                if (!subscribeResponse.error) {
                    view?.onSuccessfulUnSubscribe()
                    setLocalColleagueSubscribed(false)

                    updateMenu()
                }
            }.flowOn(mainDispatcher)
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(dataScope)
    }

    /**
     * With no employee loaded, the placeholder avatar falls back to the "Male" default.
     */
    fun onOpenPhotoViewer() {
        val colleague: EmployeeNetworkModel? = colleagueFlow.value
        val gender = colleague?.gender ?: "Male"
        val imageUrl = colleague?.imageUrl

        val defaultAvatarDrawableId = DefaultAvatarDelegate.getDefaultAvatarDrawableIdByGender(gender)

        router.show(
            Screens.PhotoViewerScreen(
                ImageHolder.Url(imageUrl.toString()),
                ImageHolder.Resource(defaultAvatarDrawableId)
            )
        )
    }

    /**
     * Does nothing until an employee is loaded.
     */
    fun openVaccinatedDialog() {
        val colleague = colleagueFlow.value ?: return
        view?.openVaccinatedDialog(colleague.getSplittedFullNameIntoTwoLines(), colleague.gender)
    }

    /**
     * Called by the view; shows the review prompt with the action recorded by the last subscribe
     * or contact share.
     */
    fun checkShouldShowReviewDialog() {
        if (shouldShowReviewDialog) {
            view?.showReviewDialog(shareReviewAction)
        }
    }

    fun onClickShare() {
        addAnalyticEvent(buttonTitle = "поделиться")
        openShareScreen()
    }

    /**
     * filterNotNull skips the initial null, so the view gets only loaded employees.
     */
    private fun collectColleagueSubject() {
        colleagueFlow
            .filterNotNull()
            .onEach {
                view?.updateEmployee(it)
            }
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(viewScope)
    }

    /**
     * Each state change also rebuilds the menu state, because the Success flag feeds into
     * prepareMenuState.
     */
    private fun collectStates() {
        colleagueStateFlow
            .onEach {
                view?.updateState(it)
                updateMenu()
            }
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(viewScope)
    }

    /**
     * Reads resources from the view, so it relies on being collected only while a view is bound in
     * viewScope.
     */
    private fun collectToastMessages() {
        messageFlow
            .onEach { resId ->
                val message = view!!.getResources().getString(resId)
                view?.showToast(message)
            }
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(viewScope)
    }

    /**
     * Because of combine, a menu change made before Success is held back and delivered once the
     * state turns Success.
     */
    private fun collectMenuState() {
        combine(colleagueStateFlow, menuStateSubject) { state, menuState -> state to menuState }
            .onEach { (state, menuState) ->
                if (state == ColleagueView.State.Success) {
                    view?.updateMenu(menuState)
                }
            }
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(viewScope)
    }

    /**
     * Renders the list again on every change, including the initial empty list.
     */
    private fun collectColleagueButtons() {
        colleagueButtonFlow
            .onEach {
                view?.renderPersonButtons(it)
            }
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(viewScope)
    }

    /**
     * Collected in dataScope from init, so a share is recorded even while no view is bound.
     */
    private fun collectOnContactSharedFlow() {
        ShareContactBroadcastReceiver.onContactSharedFlow.onEach {
            shouldShowReviewDialog = true
            shareReviewAction = "shareColleague"
        }.launchIn(dataScope)
    }

    /**
     * isSubscribed returns null for the user's own profile or when nothing is loaded, so both of
     * the first two flags are false then. Otherwise exactly one of them is true.
     */
    private fun prepareMenuState(): ColleagueMenuState {
        val subscribed = isSubscribed()
        return ColleagueMenuState(subscribed == false, subscribed == true, colleagueStateFlow.value == ColleagueView.State.Success)
    }

    private fun isSubscribed(): Boolean? {
        val colleague = colleagueFlow.value ?: return null
        // For the user's own profile the answer is always null, whatever the record's subscribed
        // field holds.
        return if (colleague.id == userId) null else colleague.subscribed
    }

    private fun updateMenu() {
        menuStateSubject.value = prepareMenuState()
    }

    /**
     * Установить флаг, подписан или не подписан сотрудник
     */
    private fun setLocalColleagueSubscribed(isSubscribed: Boolean) {
        // Changes only the cached model in place and does not emit through colleagueFlow. Callers
        // must run updateMenu afterwards for the menu to change.
        val colleague = colleagueFlow.value
        colleague?.subscribed = isSubscribed
    }

    /**
     * Осуществить подписку
     */
    private fun subscribe(subscribeModel: SubscribeNetworkModel, termForRemindState: Int) {
        // The name is captured before the request so the success screen receives it even if the
        // employee is replaced while the request runs.
        val employeeName = colleagueFlow.value?.name ?: ""
        val target = subscribeModel.target
        flow {
            emit(
                SubscribeRepository.subscribe(
                    subscribeModel
                )
            )
        }
            .flowOn(ioDispatcher)
            .onEach { subscribeResponse ->
                if (!subscribeResponse.error) {
                    // These steps run only when the response has no error flag. They navigate to
                    // the success screen, close the settings dialog, set the cached flag and
                    // refresh the menu.
                    router.show(Screens.SuccessfulSubscribeScreen(employeeName, termForRemindState, target))
                    view?.dismissSubscriptionSettingsDialog()
                    setLocalColleagueSubscribed(true)

                    updateMenu()
                    // Makes the next checkShouldShowReviewDialog call show the review prompt with
                    // the "subscribeToColleague" action.
                    shouldShowReviewDialog = true
                    shareReviewAction = "subscribeToColleague"
                }
            }
            .flowOn(mainDispatcher)
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(dataScope)
    }

    /**
     * Every collector runs in viewScope, and each one re-reads the current StateFlow value, so
     * data loaded before binding is shown at once.
     */
    override fun bind(view: ColleagueView) {
        super.bind(view)
        collectColleagueSubject()
        collectStates()
        collectToastMessages()
        collectMenuState()
        collectColleagueButtons()
    }

    /**
     * The vacation check must run before the birthday check: the birthday banner is placed
     * relative to a calendar button that the vacation check may have removed.
     */
    internal fun checkBannerButtons(
        employeeNetworkModel: EmployeeNetworkModel,
        listOfColleagueButton: MutableList<PersonButtonPresentationModel>,
    ) {
        checkVacationBanner(employeeNetworkModel, listOfColleagueButton)
        checkBirthdayBanner(employeeNetworkModel, listOfColleagueButton)
    }

    /**
     * Adds the banner only when today's day and month match the birthday; the year is ignored.
     */
    private fun checkBirthdayBanner(
        employeeNetworkModel: EmployeeNetworkModel,
        listOfColleagueButton: MutableList<PersonButtonPresentationModel>,
    ) {
        val birthDate = employeeNetworkModel.birthday ?: return
        val current = Calendar.getInstance()

        // Compares only the month and day of the month, so a birthday matches every year.
        val isBirthdaySoon = current.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH) &&
                current.get(Calendar.DAY_OF_MONTH) == birthDate.get(Calendar.DAY_OF_MONTH)

        if (isBirthdaySoon) {
            val calendarItem = listOfColleagueButton.find { it.idButton == "calendar" }
            // indexOf returns -1 when there is no calendar button, so the banner goes in at index
            // 0. Otherwise it goes right after the calendar button.
            val index = listOfColleagueButton.indexOf(calendarItem).plus(1)

            // The subtitle is day and month padded to two digits each, for example day 5 and month
            // index 2 give "05.03". A random UUID gives each banner a unique id.
            listOfColleagueButton.add(
                index = index,
                PersonButtonPresentationModel(
                    id = UUID.randomUUID().toString(),
                    idButton = "bannerBirthday",
                    title = AppState.applicationContext.getString(R.string.colleague_date_of_birthday),
                    subtitle = "${birthDate.get(Calendar.DAY_OF_MONTH).toString().let {
                        if (it.length == 1) "0$it" else it
                    }}.${(birthDate.get(Calendar.MONTH) + 1).toString().let {
                        if (it.length == 1) "0$it" else it
                    }}",
                    imageDrawableRes = R.drawable.ic_72_birthday,
                )
            )
        }
    }

    /**
     * Uses only the first business day of type "vacation". If that entry covers today, the
     * calendar button is replaced by a holiday banner at the top.
     */
    private fun checkVacationBanner(
        employeeNetworkModel: EmployeeNetworkModel,
        listOfColleagueButton: MutableList<PersonButtonPresentationModel>,
    ) {
        // Returns without changes when the employee has no vacation entry.
        val businessDay = employeeNetworkModel.businessDays.firstOrNull { it.type == "vacation" }
        businessDay?.let {
            val scheduleFrom: Date = parseDateTime(it.from)
            val scheduleTo: Date = parseDateTime(it.to)

            val today = Date()

            // isToday counts the start and end days themselves, so a vacation that ends today is
            // still current after its end time has passed.
            val isStarted =
                DateUtils.isToday(scheduleFrom.time) || today.after(scheduleFrom)
            val isNotEnded =
                DateUtils.isToday(scheduleTo.time) || today.before(scheduleTo)

            if (isStarted && isNotEnded) {
                val planButton = listOfColleagueButton.find { it.idButton == "calendar" }
                // The calendar button is removed because the holiday banner takes its place.
                planButton?.let { listOfColleagueButton.remove(it) }

                // Inserted at index 0, so it goes in front of a calendar button that
                // hideCalendarButtonIfNeeded moved to the top.
                listOfColleagueButton.add(
                    index = 0,
                    PersonButtonPresentationModel(
                        id = UUID.randomUUID().toString(),
                        idButton = "bannerHolidays",
                        title = AppState.applicationContext.getString(R.string.action_item_employee_in_holidays),
                        subtitle = AppState.applicationContext.getString(
                            R.string.action_item_employee_in_holidays_to_date,
                            SimpleDateFormat(
                                "dd.MM", Locale.getDefault()
                            ).format(
                                Calendar.getInstance().apply {
                                    // Parses the end date with a fixed "yyyy-MM-dd'T'HH:mm:ss"
                                    // pattern for the dd.MM subtitle. If parse returns null, the
                                    // current date is used; a missing end date throws on !!.
                                    time = SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()
                                    ).parse(it.to!!) ?: Date()
                                }.time
                            )
                        ),
                        imageDrawableRes = R.drawable.ic_72_plane,
                    )
                )
            }
        }
    }

    /**
     * Acts only when the calendar button has a busyHoursMap. It removes the button and puts it
     * back at index 0 only if the map has entries. A null map leaves the list unchanged.
     */
    internal fun hideCalendarButtonIfNeeded(
        listOfColleagueButton: MutableList<PersonButtonPresentationModel>,
    ) {
        val calendarButton = listOfColleagueButton.find { it.idButton == "calendar" }
        calendarButton?.businessCalendar?.busyHoursMap?.let { busyHoursMap ->
            listOfColleagueButton.remove(calendarButton)
            if (busyHoursMap.isNotEmpty()) {
                listOfColleagueButton.add(0, calendarButton)
            }
        }
    }

    /**
     * Both ids are the fixed string "businessCard", and onPersonButtonClicked dispatches on that
     * idButton.
     */
    internal fun getBusinessCardButton(): PersonButtonPresentationModel =
        PersonButtonPresentationModel(
            id = "businessCard",
            idButton = "businessCard",
            title = "Моя визитка",
            imageDrawableRes = R.drawable.ic_qr,
        )

    /**
     * Has the fixed id "chat" and no image; onPersonButtonClicked routes this idButton to
     * onChatClick.
     */
    internal fun getChatButton(): PersonButtonPresentationModel =
        PersonButtonPresentationModel(
            id = "chat",
            idButton = "chat",
            title = "Написать сообщение",
        )

    /**
     * True only for the user's own profile.
     */
    internal fun isBusinessCardAvailable(employee: EmployeeNetworkModel): Boolean = employee.id == userId

    /**
     * Requires all three conditions together. The chat toggle is checked again in onChatClick when
     * the button is clicked.
     */
    internal fun isChatAvailable(employee: EmployeeNetworkModel): Boolean =
        employee.chatId.isNotEmpty() && employee.id != userId &&
                FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)

    /**
     * Scheme-only URIs used by hasAppByUri to detect whether the two map apps are installed.
     */
    companion object {
        private const val YANDEX_MAPS_URI = "yandexmaps://"
        private const val YANDEX_NAVI_URI = "yandexnavi://"
    }

    /**
     * Several known ids deliberately do nothing. An unknown id must carry a workflowUrl; otherwise
     * requireNotNull throws IllegalArgumentException and no analytics event is recorded.
     */
    fun onPersonButtonClicked(position: Int, personButton: PersonButtonPresentationModel) {
        when (personButton.idButton) {
            "holidaysPlan" -> {}

            "services" -> {}

            "businessCard" -> onBusinessCardClick()
            "calendar" -> {}

            "holidays" -> {}
            "chat" -> onChatClick()
            "nextHoliday" -> onNextHolidayClick()
            "bannerHolidays" -> onCurrentHolidayClick()
            "bannerBirthday" -> onBirthdayClick(colleagueFlow.value?.name?.split(" ")?.getOrNull(1).orEmpty())
            "averageSalary" -> onSalaryClick()

            "employeeTimeSheet" -> onEmployeeTimeSheetClick()
            else -> {
                // "bannerBirthday" passes the second space-separated word of the name, for example
                // "Surname Given Patronymic" gives "Given"; a one-word name gives an empty string.
                val workflowUrl = requireNotNull(personButton.workflowUrl) { "No nested url provided!" }

                onNestedButtonClicked(workflowUrl)
            }
        }
        // Records the button's list position and type, using "default" when the type is null,
        // after the click has been handled.
        addAnalyticEvent(type = "widget page",
            buttonTitle = personButton.title.orEmpty(),
            additionalData = mapOf(
                "id" to position.toString(),
                "widgetType" to (personButton.type ?: "default")
            )
        )
    }

    /**
     * Does nothing until an employee is loaded. It uses colleagueId together with a transliterated
     * name.
     */
    private fun onEmployeeTimeSheetClick() {
        colleagueFlow.value?.apply {
            router.show(Screens.TimeSheetScreen(colleagueId, name.toTransliteration()))
        }
    }

    /**
     * Returns early when there is no address. The geocoding call runs on ioDispatcher, and any
     * failure is only logged.
     */
    fun onClickMap() {
        val address = colleagueFlow.value?.address ?: return
        flow {
            emit(geoInteractor.getGeoPosition(address))
        }
            .flowOn(ioDispatcher)
            .onEach { geopoint ->
                openMapApplicationIfExists(geopoint)
            }
            .flowOn(mainDispatcher)
            .catch { this@ColleaguePresenter.logError(it) }
            .launchIn(dataScope)
    }

    /**
     * Decides by how many map apps are installed: none shows a toast, exactly one opens that app
     * directly, and two show a chooser with the coordinates.
     */
    private fun openMapApplicationIfExists(geopoint: GeoPosition) {
        val appsList = provideExistingMapAppsTitles()

        // The toast goes through messageFlow on viewScope, so it is shown only while a view is
        // bound and collecting.
        when {
            appsList.isEmpty() -> viewScope.launch {
                messageFlow.emit(R.string.colleague_no_yandex_geo_apps)
            }
            // With a single app, the list holds the maps title exactly when the maps app is the
            // one installed.
            appsList.size == 1 -> {
                if (appsList.contains(R.string.colleague_open_in_yandex_maps)) {
                    openYandexMaps(geopoint.latitude, geopoint.longitude)
                } else {
                    openYandexNavigator(geopoint.latitude, geopoint.longitude)
                }
            }
            else -> view?.openAppChooserChooserDialog(appsList, geopoint)
        }
    }

    /**
     * Returns the string resource titles of the installed apps, maps first and navigator second.
     * The chooser dialog receives these titles.
     */
    private fun provideExistingMapAppsTitles(): List<Int> {

        val existingApp = mutableListOf<Int>()

        if (hasAppByUri(YANDEX_MAPS_URI)) {
            existingApp.add(R.string.colleague_open_in_yandex_maps)
        }

        if (hasAppByUri(YANDEX_NAVI_URI)) {
            existingApp.add(R.string.colleague_open_in_yandex_navigator)
        }

        return existingApp

    }

    /**
     * Asks the package manager for activities that can handle a VIEW intent on the bare scheme. At
     * least one match counts as installed.
     */
    private fun hasAppByUri(uri: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri.toUri())

        val packageManager = AppState.applicationContext.packageManager
        val activities = packageManager.queryIntentActivities(intent, 0)
        return activities.isNotEmpty()
    }

}
