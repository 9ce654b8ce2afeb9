package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.platform.q0_2
import androidx.window.layout.d_2
import screen.ForwardMessageResult
import activityscreen.ScreenFactory
import java.io.File
import kotlin.ExperimentalStdlibApi
import features.FeatureToggles
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.meeting_room.MeetingRoomUserInfo
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.HolidayScreens
import ru.zalvitia.smartstaff.ui.login.LoginStartScreen
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType

object Screens : ChatScreens, HolidayScreens {

    /**
     * Passed as key to NotificationsListScreen. Only the tabs, tasks and notification list screens
     * are given an explicit key here, and changing this value changes that key.
     */
    const val NOTIFICATION_LIST_SCREEN_KEY: String = "NotificationListScreen"

    /**
     * Passed as key to TabsScreen. Any lookup of the tabs screen by key must use this constant.
     */
    const val TABS_SCREEN_KEY: String = "TabsScreen"

    /**
     * Passed as key to TasksScreen.
     */
    const val TASKS_SCREEN_KEY: String = "TasksScreen"

    fun LaunchScreen() = ScreenFactory.create(LaunchScreenContent)

    // The start screen depends on whether universal login is enabled
    fun LoginScreen(
        startScreen: LoginStartScreen = if (FeatureToggles.isEnabled(
                GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN
            )) LoginStartScreen.UNIVERSAL_ENTER else LoginStartScreen.LOGIN_PORTAL,
        appLink: Uri? = null
    ) = ScreenFactory.create(
        LoginScreenContent(startScreen, appLink)
    )

    fun EnterPinCodeScreen(
        appLink: Uri? = null
    ) = ScreenFactory.create(EnterPinCodeScreenContent(appLink)
    )

    fun CreatePinCodeScreen(
        appLink: Uri? = null
    ) = q0_2.d(
        slideIn = CreatePinCodeScreenContent(appLink)
    )

    fun UniversalEnter(appLink: Uri? = null) = q0_2.d(
        slideIn = UniversalEnterContent(appLink)
    )

    fun LoginPortalScreen(appLink: Uri? = null) = q0_2.d(
        slideIn = LoginPortalScreenContent(appLink)
    )

    fun LoginCredentialsScreen(
        canEditPortal: Boolean,
        sudirUri: Uri? = null,
        portal: PortalEntity? = null
    ) = q0_2.d(
        slideIn = LoginCredentialsScreenContent(
            canEditPortal = canEditPortal,
            sudirUri = sudirUri,
            portal = portal
        )
    )

    fun PasswordChangeScreen() = q0_2.d(slideIn = PasswordChangeScreenContent)

    fun OnboardingsScreen() = q0_2.d(
        slideIn = OnboardingsScreenContent
    )

    fun CallerIdOnboardingScreen() = q0_2.d(
        slideIn = CallerIdOnboardingScreenContent
    )

    fun BlackListScreen() = q0_2.d(
        slideIn = BlackListScreenContent
    )

    fun PushNotificationsSettingsMainScreen() = q0_2.d(
        slideIn = PushNotificationsSettingsMainScreenContent
    )

    fun PushNotificationsSettingsScreen(category: PushNotificationCategoryEntity) =
        q0_2.d(
            slideIn = PushNotificationsSettingsScreenContent(category)
        )

    fun PushNotificationsSettingsSubscriptionsScreen() = q0_2.d(
        slideIn = PushNotificationsSettingsSubscriptionsScreenContent
    )

    fun AgreementsScreen() = q0_2.d(
        slideIn = AgreementsScreenContent
    )

    fun SupportScreen() = q0_2.d(
        slideIn = SupportScreenContent
    )

    fun AboutAppOnboardingScreen(title: String) = q0_2.d(
        slideIn = AboutAppOnboardingScreenContent(title)
    )

    fun BlockingUpdateScreen() = q0_2.d(
        slideIn = BlockingUpdateScreenContent
    )

    fun AppScreen(appLink: Uri? = null) = ScreenFactory.create(
        AppScreenContent(appLink)
    )

    /**
     * isChatEnabled has no default and comes after a defaulted parameter. Callers must either name
     * it or pass defaultTabName positionally as well.
     */
    fun TabsScreen(
        defaultTabName: String? = null,
        isChatEnabled: Boolean
    ) = q0_2.d(
        key = TABS_SCREEN_KEY,
        slideIn = TabsScreenContent(defaultTabName, isChatEnabled)
    )

    fun NewsDetailScreen(
        newsId: String,
        scrollToComments: Boolean = false
    ) = q0_2.d(
        slideIn = NewsDetailScreenContent(
            newsId = newsId,
            scrollToComments = scrollToComments
        )
    )

    /**
     * This overload is selected only when title and images are supplied, and it builds
     * NewsDetailWithImagesContent. A call with just newsId resolves to the overload above.
     */
    fun NewsDetailScreen(
        newsId: String,
        title: String,
        images: List<String>,
        scrollToComments: Boolean = false
    ) = q0_2.d(
        slideIn = NewsDetailWithImagesContent(
            newsId = newsId,
            title = title,
            images = images,
            scrollToComments = scrollToComments
        )
    )

    fun ChatBotsScreen(
        resultKey: String = ""
    ) = q0_2.d(
        slideIn = ChatBotsScreenContent(resultKey)
    )

    fun CreateChatGroupSelectionScreen() = q0_2.d(
        slideIn = CreateChatGroupSelectionScreenContent
    )

    fun GroupCreationDetailsScreen(
        chatIds: List<String>,
        limit: Int
    ) = q0_2.d(
        slideIn = GroupCreationDetailsScreenContent(chatIds, limit)
    )

    fun ChatOnboardingScreen() = d_2.b(ChatOnboardingScreenContent)

    fun MeetingRoomNameScreen(
        roomName: String? = null
    ) = q0_2.d(
        slideIn = MeetingRoomNameScreenContent(roomName)
    )

    fun MeetingRoomScreen(
        roomName: String,
        userInfo: MeetingRoomUserInfo
    ) = ScreenFactory.create(MeetingRoomScreenContent(roomName, userInfo))

    fun ImageViewScreen(
        bundle: Bundle,
        resultKey: String,
        showAvatar: Boolean
    ) = q0_2.d(
        slideIn = ImageViewScreenContent(bundle, resultKey, showAvatar)
    )

    fun RequestsScreen() = q0_2.d(
        slideIn = RequestsScreenContent
    )

    fun LegacyRequestScreen(
        request: RequestPresentationModel
    ) = q0_2.d(
        slideIn = LegacyRequestScreenContent(request)
    )

    fun TasksScreen() = q0_2.d(
        key = TASKS_SCREEN_KEY,
        slideIn = TasksScreenContent
    )

    fun TaskDetailScreen(documentId: String, holidayStart: String = "", isActive: Boolean = false) = q0_2.d(
        slideIn = TaskDetailScreenContent(documentId, holidayStart, isActive)
    )

    fun TaskDetailScreenByUserId(userId: String, isNextHoliday: Boolean) = q0_2.d(
        slideIn = TaskDetailScreenByUserIdContent(userId, isNextHoliday)
    )

    fun TaskSuccessScreen(
        data: SuccessDataPresentationModel,
        extra: Bundle? = null
    ) = q0_2.d(
        slideIn = TaskSuccessScreenContent(data, extra)
    )

    fun ColleagueScreen(id: String, isChatId: Boolean = false) = q0_2.d(
        slideIn = ColleagueScreenContent(id, isChatId)
    )

    fun BusinessCardScreen(
        employee: EmployeeNetworkModel
    ) = q0_2.d(
        slideIn = BusinessCardScreenContent(employee)
    )

    /**
     * autonomous has no default and follows several defaulted flags, so in practice callers pass
     * it by name.
     */
    fun SelectEmployeeScreen(
        resultKey: String,
        titleResId: Int,
        chatSelectionEnabled: Boolean = false,
        groupSelectionEnabled: Boolean = false,
        isInstant: Boolean = false,
        autonomous: Boolean
    ) = q0_2.d(
        slideIn = SelectEmployeeScreenContent(
            resultKey = resultKey,
            titleResId = titleResId,
            chatSelectionEnabled = chatSelectionEnabled,
            groupSelectionEnabled = groupSelectionEnabled,
            isInstant = isInstant,
            autonomous = autonomous
        )
    )

    fun PdfViewerScreen(title: String, pdfUrl: String) = q0_2.d(
        slideIn = PdfViewerScreenContent(title, pdfUrl)
    )

    fun TimeSheetScreen(employeeId: String, employeeName: String) = q0_2.d(
        slideIn = TimeSheetScreenContent(employeeId, employeeName)
    )

    fun TimeSheetNewEventScreen(dateTimeInMillis: Long, employeeName: String) = q0_2.d(
        slideIn = TimeSheetNewEventScreenContent(dateTimeInMillis, employeeName)
    )

    fun TimeSheetGanttScreen() = q0_2.d(
        slideIn = TimeSheetGanttScreenContent
    )

    /**
     * ExperimentalStdlibApi is an opt-in marker. Annotating the function carries the requirement
     * to every caller, which must opt in or be annotated too.
     */
    @ExperimentalStdlibApi
    fun CalculatorMainScreen() = q0_2.d(
        slideIn = CalculatorMainScreenContent
    )

    @ExperimentalStdlibApi
    fun CalculatorSalaryScreen(
        baseSalary: Int,
        title: String
    ) = q0_2.d(
        slideIn = CalculatorSalaryScreenContent(baseSalary, title)
    )

    @ExperimentalStdlibApi
    fun CalculatorDetailedValuesScreen(
        date: String,
        productId: String
    ) =q0_2.d(
        slideIn = CalculatorDetailedValuesScreenContent(date, productId)
    )

    fun SimpleWorkflowScreen(action: WorkflowActionPresentationModel) = q0_2.d(
        slideIn = SimpleWorkflowScreenContent(action)
    )

    @ExperimentalStdlibApi
    fun CalculatorCardEditingScreen(
        calculatorId: String,
        cardId: String,
        incomingMonth: Int,
        incomingYear: Int
    ) = q0_2.d(
        slideIn = CalculatorCardEditingScreenContent(
            calculatorId = calculatorId,
            cardId = cardId,
            incomingMonth = incomingMonth,
            incomingYear = incomingYear
        )
    )

    @ExperimentalStdlibApi
    fun CalculatorCardCreationScreen(
        action: WorkflowActionPresentationModel,
        incomingMonth: Int,
        incomingYear: Int
    ) = q0_2.d(
        slideIn = CalculatorCardCreationScreenContent(
            action = action,
            incomingMonth = incomingMonth,
            incomingYear = incomingYear
        )
    )

    /**
     * T appears in no parameter or in the result, so it cannot be inferred and callers have to
     * state it explicitly.
     */
    @ExperimentalStdlibApi
    fun <T : IWorkflowCatalogElement> WorkflowCatalogScreen(
        action: WorkflowActionPresentationModel,
        title: String,
        type: WorkflowCatalogType
    ) = q0_2.d(
        slideIn = WorkflowCatalogScreenContent(
            action = action,
            title = title,
            type = type
        )
    )

    fun MyCardsScreen() = q0_2.d(
        slideIn = MyCardsScreenContent
    )

    fun ProductsScreen() = q0_2.d(
        slideIn = ProductsScreenContent
    )

    fun ProductDetailScreen(productId: String, workflowUrl: String) = q0_2.d(
        slideIn = ProductDetailScreenContent(productId, workflowUrl)
    )

    fun SuccessfulSubscribeScreen(colleagueName: String, termForRemindState: Int, targets: List<String>) =
        q0_2.d(
            slideIn = SuccessfulSubscribeScreenContent(colleagueName, termForRemindState, targets)
        )

    fun NotificationsListScreen() = q0_2.d(
        key = NOTIFICATION_LIST_SCREEN_KEY,
        slideIn = NotificationsListScreenContent
    )

    fun DssOperationsHistoryScreen() = q0_2.d(
        slideIn = DssOperationsHistoryScreenContent
    )

    fun DssCommandsScreen() = q0_2.d(
        slideIn = DssCommandsScreenContent
    )

    /**
     * Built through ScreenFactory.create like the other external launches (custom tabs, share,
     * open file), not through q0_2.d.
     */
    fun AppActivityByUri(uri: Uri) = ScreenFactory.create(AppActivityByUriContent(uri))

    // Links to an expired password page open the in-app password change screen
    fun WebScreen(url: String): ForwardMessageResult {
        // The match is a case-sensitive substring test on the whole URL, so "expiredpassword"
        // anywhere in the host, path or query sends the user to the in-app screen. Both branches
        // must keep returning a ForwardMessageResult.
        return if (url.contains("expiredpassword"))
            PasswordChangeScreen()
        else
            CustomTabsScreen(url)
    }

    fun CustomTabsScreen(url: String) = ScreenFactory.create(CustomTabsScreenContent(url))

    fun ChangePhoneNumberScreen() = q0_2.d(
        slideIn = ChangePhoneNumberScreenContent
    )

    fun SalaryScreen(userId: String = "") = q0_2.d(
        slideIn = SalaryScreenContent(userId)
    )

    /**
     * clearContainer is forwarded as rootScreen rather than to the content. isBirthday and
     * isChatImage are passed by position, and both are Boolean, so reordering the content
     * constructor would swap them silently.
     */
    fun PhotoViewerScreen(
        image: ImageHolder,
        placeholderImage: ImageHolder?,
        clearContainer: Boolean = false,
        isBirthday: Boolean = false,
        isChatImage: Boolean = false
    ) = q0_2.d(
        rootScreen = clearContainer,
        slideIn = PhotoViewerScreenContent(
            image,
            placeholderImage,
            isBirthday,
            isChatImage
        )
    )

    /**
     * The parameter order here differs from the positional order ShareContent takes (fileUri,
     * shareType, title, appLink). Because title and appLink are both String?, swapping them still
     * compiles, so keep the mapping exact.
     */
    fun Share(
        title: String? = null,
        appLink: String? = null,
        fileUri: Uri? = null,
        shareType: String = "image/*"
    ) = ScreenFactory.create(ShareContent(fileUri, shareType, title, appLink))

    /**
     * mimeType may be null and is forwarded unchanged to OpenFileUriContent.
     */
    fun OpenFile(
        fileUri: Uri,
        mimeType: String?
    ) = ScreenFactory.create(OpenFileUriContent(fileUri, mimeType))

    /**
     * A File overload, kept separate from the Uri one above. Both go through ScreenFactory.create
     * rather than q0_2.d.
     */
    fun OpenFile(file: File) = ScreenFactory.create(OpenFileContent(file))

    fun BirthdayScreen(employeeName: String) = q0_2.d(
        slideIn = BirthdayScreenContent(employeeName)
    )

    fun BiometricScreen(appLink: Uri?) = q0_2.d(
        slideIn = BiometricScreenContent(appLink)
    )

    fun SudirAuthScreen() = d_2.b(SudirAuthScreenContent)

    fun SudirAuthSuccessScreen() = q0_2.d(
        slideIn = SudirAuthSuccessScreenContent
    )

    fun SudirServicesScreen() = q0_2.d(
        slideIn = SudirServicesScreenContent
    )

    /**
     * Arguments are reordered positionally for ShareContactFileContent (name, phone, uri, email,
     * company, job title). Several of them are Strings, so a wrong order compiles without warning.
     */
    fun ShareContactFile(
        cardUri: Uri,
        colleagueName: String,
        colleagueEmail: String?,
        companyName: String,
        jobTitle: String,
        phone: String
    ) = ScreenFactory.create(
        ShareContactFileContent(colleagueName, phone, cardUri, colleagueEmail, companyName, jobTitle)
    )

    /**
     * Only a NullPointerException is caught and logged. Any other exception thrown by the grant
     * reaches the caller. The grant is read-only, and the nullable packageName and uri are passed
     * on unchecked.
     */
    private fun grantUriPermission(context: Context, packageName: String?, uri: Uri?) {
        try {
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: NullPointerException) {
            logError(this, e)
        }
    }

}
