/*
 * Builds the navigation targets the app hands to a Cicerone router: each factory method packs its
 * arguments into a creator and wraps it in an ActivityScreen, a FragmentScreen or the app's
 * DialogScreen. Creators without arguments are passed as shared objects, and the rest are built
 * fresh on every call. A few methods also make a choice: LoginScreen picks its start screen from a
 * feature toggle, WebScreen picks a screen by URL content, and the NewsDetailScreen overload is
 * chosen by which arguments are given. Three screens get fixed string keys from the constants so
 * other code can refer to them by the same key. The object also implements ChatScreens and
 * HolidayScreens, so their members can be reached through Screens, and it ends with a helper that
 * grants read access to a URI.
 */
package ru.zalvitia.smartstaff.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.navigation.DialogScreen
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.github.terrakok.cicerone.Screen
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

/**
 * A single stateless object, so any caller can build screens without holding an instance, and
 * repeated calls with equal arguments build equivalent screens.
 */
object Screens : ChatScreens, HolidayScreens {

    /**
     * Used as the FragmentScreen key of NotificationsListScreen, so code that looks that screen up
     * by key must use this exact string.
     */
    const val NOTIFICATION_LIST_SCREEN_KEY: String = "NotificationListScreen"

    const val TABS_SCREEN_KEY: String = "TabsScreen"

    const val TASKS_SCREEN_KEY: String = "TasksScreen"

    /**
     * LaunchScreenCreator is passed as an object rather than constructed, so this screen takes no
     * arguments and every call shares the same creator.
     */
    fun LaunchScreen() = ActivityScreen(intentCreator = LaunchScreenCreator)

    // The start screen depends on whether universal login is enabled
    fun LoginScreen(
        startScreen: LoginStartScreen = if (FeatureToggles.isEnabled(
                GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN
            )) LoginStartScreen.UNIVERSAL_ENTER else LoginStartScreen.LOGIN_PORTAL,
        appLink: Uri? = null
    ) = ActivityScreen(intentCreator = 
        LoginScreenCreator(startScreen, appLink)
    )

    /**
     * An activity screen, unlike CreatePinCodeScreen below, which is a fragment; appLink defaults
     * to null and is forwarded unchanged.
     */
    fun EnterPinCodeScreen(
        appLink: Uri? = null
    ) = ActivityScreen(intentCreator = EnterPinCodeScreenCreator(appLink)
    )

    fun CreatePinCodeScreen(
        appLink: Uri? = null
    ) = FragmentScreen(
        fragmentCreator = CreatePinCodeScreenCreator(appLink)
    )

    fun UniversalEnter(appLink: Uri? = null) = FragmentScreen(
        fragmentCreator = UniversalEnterCreator(appLink)
    )

    fun LoginPortalScreen(appLink: Uri? = null) = FragmentScreen(
        fragmentCreator = LoginPortalScreenCreator(appLink)
    )

    /**
     * Arguments are passed by name, so reordering the creator's parameters cannot silently swap
     * sudirUri and portal; both default to null.
     */
    fun LoginCredentialsScreen(
        canEditPortal: Boolean,
        sudirUri: Uri? = null,
        portal: PortalEntity? = null
    ) = FragmentScreen(
        fragmentCreator = LoginCredentialsScreenCreator(
            canEditPortal = canEditPortal,
            sudirUri = sudirUri,
            portal = portal
        )
    )

    fun PasswordChangeScreen() = FragmentScreen(fragmentCreator = PasswordChangeScreenCreator)

    fun OnboardingsScreen() = FragmentScreen(
        fragmentCreator = OnboardingsScreenCreator
    )

    /**
     * The creator here is named ...Content rather than ...Creator, but it fills the same
     * fragmentCreator slot.
     */
    fun CallerIdOnboardingScreen() = FragmentScreen(
        fragmentCreator = CallerIdOnboardingScreenContent
    )

    fun BlackListScreen() = FragmentScreen(
        fragmentCreator = BlackListScreenCreator
    )

    fun PushNotificationsSettingsMainScreen() = FragmentScreen(
        fragmentCreator = PushNotificationsSettingsMainScreenCreator
    )

    /**
     * A new creator is built for each category, so the chosen category travels with the screen.
     */
    fun PushNotificationsSettingsScreen(category: PushNotificationCategoryEntity) =
        FragmentScreen(
            fragmentCreator = PushNotificationsSettingsScreenCreator(category)
        )

    fun PushNotificationsSettingsSubscriptionsScreen() = FragmentScreen(
        fragmentCreator = PushNotificationsSettingsSubscriptionsScreenCreator
    )

    fun AgreementsScreen() = FragmentScreen(
        fragmentCreator = AgreementsScreenContent
    )

    fun SupportScreen() = FragmentScreen(
        fragmentCreator = SupportScreenCreator
    )

    fun AboutAppOnboardingScreen(title: String) = FragmentScreen(
        fragmentCreator = AboutAppOnboardingScreenContent(title)
    )

    fun BlockingUpdateScreen() = FragmentScreen(
        fragmentCreator = BlockingUpdateScreenCreator
    )

    fun AppScreen(appLink: Uri? = null) = ActivityScreen(intentCreator = 
        AppScreenCreator(appLink)
    )

    /**
     * defaultTabName has a default but isChatEnabled does not, so a caller that omits the tab name
     * must pass isChatEnabled by name, for example TabsScreen(isChatEnabled = true).
     */
    fun TabsScreen(
        defaultTabName: String? = null,
        isChatEnabled: Boolean
    ) = FragmentScreen(
        key = TABS_SCREEN_KEY,
        fragmentCreator = TabsScreenCreator(defaultTabName, isChatEnabled)
    )

    /**
     * This overload takes only newsId and the comment flag, with scrollToComments false unless
     * given, and builds NewsDetailScreenCreator.
     */
    fun NewsDetailScreen(
        newsId: String,
        scrollToComments: Boolean = false
    ) = FragmentScreen(
        fragmentCreator = NewsDetailScreenCreator(
            newsId = newsId,
            scrollToComments = scrollToComments
        )
    )

    /**
     * This overload is selected only when title and images are supplied, and it builds
     * NewsDetailWithImagesScreenCreator. A call with just newsId resolves to the overload above.
     */
    fun NewsDetailScreen(
        newsId: String,
        title: String,
        images: List<String>,
        scrollToComments: Boolean = false
    ) = FragmentScreen(
        fragmentCreator = NewsDetailWithImagesScreenCreator(
            newsId = newsId,
            title = title,
            images = images,
            scrollToComments = scrollToComments
        )
    )

    fun ChatBotsScreen(
        resultKey: String = ""
    ) = FragmentScreen(
        fragmentCreator = ChatBotsScreenCreator(resultKey)
    )

    fun CreateChatGroupSelectionScreen() = FragmentScreen(
        fragmentCreator = CreateChatGroupSelectionScreenCreator
    )

    /**
     * chatIds and limit are forwarded unchanged; this method does not compare the list size with
     * limit.
     */
    fun GroupCreationDetailsScreen(
        chatIds: List<String>,
        limit: Int
    ) = FragmentScreen(
        fragmentCreator = GroupCreationDetailsScreenCreator(chatIds, limit)
    )

    /**
     * Shown through the app's DialogScreen type instead of a fragment or an activity, with a
     * shared creator object.
     */
    fun ChatOnboardingScreen() = DialogScreen(ChatOnboardingScreenCreator, null, true)

    fun MeetingRoomNameScreen(
        roomName: String? = null
    ) = FragmentScreen(
        fragmentCreator = MeetingRoomNameScreenCreator(roomName)
    )

    fun MeetingRoomScreen(
        roomName: String,
        userInfo: MeetingRoomUserInfo
    ) = ActivityScreen(intentCreator = MeetingRoomScreenCreator(roomName, userInfo))

    /**
     * The bundle is forwarded as given, so whatever the caller put in it reaches the creator
     * together with resultKey and showAvatar.
     */
    fun ImageViewScreen(
        bundle: Bundle,
        resultKey: String,
        showAvatar: Boolean
    ) = FragmentScreen(
        fragmentCreator = ImageViewScreenContent(bundle, resultKey, showAvatar)
    )

    fun RequestsScreen() = FragmentScreen(
        fragmentCreator = RequestsScreenCreator
    )

    fun LegacyRequestScreen(
        request: RequestPresentationModel
    ) = FragmentScreen(
        fragmentCreator = LegacyRequestScreenCreator(request)
    )

    /**
     * Keyed with TASKS_SCREEN_KEY, so this is one of the three screens other code can address by a
     * fixed string.
     */
    fun TasksScreen() = FragmentScreen(
        key = TASKS_SCREEN_KEY,
        fragmentCreator = TasksScreenCreator
    )

    /**
     * Only documentId is required; a call like TaskDetailScreen("42") passes holidayStart as an
     * empty string and isActive as false.
     */
    fun TaskDetailScreen(documentId: String, holidayStart: String = "", isActive: Boolean = false) = FragmentScreen(
        fragmentCreator = TaskDetailScreenCreator(documentId, holidayStart, isActive)
    )

    fun TaskDetailScreenByUserId(userId: String, isNextHoliday: Boolean) = FragmentScreen(
        fragmentCreator = TaskDetailScreenByUserIdCreator(userId, isNextHoliday)
    )

    /**
     * extra is optional and forwarded as null when omitted.
     */
    fun TaskSuccessScreen(
        data: SuccessDataPresentationModel,
        extra: Bundle? = null
    ) = FragmentScreen(
        fragmentCreator = TaskSuccessScreenCreator(data, extra)
    )

    /**
     * isChatId defaults to false, so TaskDetail-style calls with just an id pass false along with
     * it.
     */
    fun ColleagueScreen(id: String, isChatId: Boolean = false) = FragmentScreen(
        fragmentCreator = ColleagueScreenCreator(id, isChatId)
    )

    fun BusinessCardScreen(
        employee: EmployeeNetworkModel
    ) = FragmentScreen(
        fragmentCreator = BusinessCardScreenContent(employee)
    )

    /**
     * autonomous comes last and has no default, so a call must always supply it, usually by name,
     * while the three Boolean flags before it fall back to false.
     */
    fun SelectEmployeeScreen(
        resultKey: String,
        titleResId: Int,
        chatSelectionEnabled: Boolean = false,
        groupSelectionEnabled: Boolean = false,
        isInstant: Boolean = false,
        autonomous: Boolean
    ) = FragmentScreen(
        fragmentCreator = SelectEmployeeScreenCreator(
            resultKey = resultKey,
            titleResId = titleResId,
            chatSelectionEnabled = chatSelectionEnabled,
            groupSelectionEnabled = groupSelectionEnabled,
            isInstant = isInstant,
            autonomous = autonomous
        )
    )

    fun PdfViewerScreen(title: String, pdfUrl: String) = FragmentScreen(
        fragmentCreator = PdfViewerScreenCreator(title, pdfUrl)
    )

    fun TimeSheetScreen(employeeId: String, employeeName: String) = FragmentScreen(
        fragmentCreator = TimeSheetScreenCreator(employeeId, employeeName)
    )

    /**
     * The date is a Long in milliseconds, forwarded with the employee name and not converted here.
     */
    fun TimeSheetNewEventScreen(dateTimeInMillis: Long, employeeName: String) = FragmentScreen(
        fragmentCreator = TimeSheetNewEventScreenCreator(dateTimeInMillis, employeeName)
    )

    fun TimeSheetGanttScreen() = FragmentScreen(
        fragmentCreator = TimeSheetGanttScreenCreator
    )

    /**
     * Marked with the opt-in annotation, so callers must opt in to ExperimentalStdlibApi or carry
     * the annotation themselves; the other calculator screens below follow the same rule.
     */
    @ExperimentalStdlibApi
    fun CalculatorMainScreen() = FragmentScreen(
        fragmentCreator = CalculatorMainScreenContent
    )

    @ExperimentalStdlibApi
    fun CalculatorSalaryScreen(
        baseSalary: Int,
        title: String
    ) = FragmentScreen(
        fragmentCreator = CalculatorSalaryScreenCreator(baseSalary, title)
    )

    @ExperimentalStdlibApi
    fun CalculatorDetailedValuesScreen(
        date: String,
        productId: String
    ) =FragmentScreen(
        fragmentCreator = CalculatorDetailedValuesScreenCreator(date, productId)
    )

    fun SimpleWorkflowScreen(action: WorkflowActionPresentationModel) = FragmentScreen(
        fragmentCreator = SimpleWorkflowScreenCreator(action)
    )

    /**
     * Month and year are forwarded as plain Ints without range checks.
     */
    @ExperimentalStdlibApi
    fun CalculatorCardEditingScreen(
        calculatorId: String,
        cardId: String,
        incomingMonth: Int,
        incomingYear: Int
    ) = FragmentScreen(
        fragmentCreator = CalculatorCardEditingScreenCreator(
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
    ) = FragmentScreen(
        fragmentCreator = CalculatorCardCreationScreenCreator(
            action = action,
            incomingMonth = incomingMonth,
            incomingYear = incomingYear
        )
    )

    /**
     * All three arguments go to WorkflowCatalogScreenCreator by name.
     */
    @ExperimentalStdlibApi
    fun <T : IWorkflowCatalogElement> WorkflowCatalogScreen(
        action: WorkflowActionPresentationModel,
        title: String,
        type: WorkflowCatalogType
    ) = FragmentScreen(
        fragmentCreator = WorkflowCatalogScreenCreator(
            action = action,
            title = title,
            type = type
        )
    )

    fun MyCardsScreen() = FragmentScreen(
        fragmentCreator = MyCardsScreenCreator
    )

    fun ProductsScreen() = FragmentScreen(
        fragmentCreator = ProductsScreenCreator
    )

    fun ProductDetailScreen(productId: String, workflowUrl: String) = FragmentScreen(
        fragmentCreator = ProductDetailScreenCreator(productId, workflowUrl)
    )

    /**
     * colleagueName, termForRemindState and targets are passed positionally in the same order they
     * are declared.
     */
    fun SuccessfulSubscribeScreen(colleagueName: String, termForRemindState: Int, targets: List<String>) =
        FragmentScreen(
            fragmentCreator = SuccessfulSubscribeScreenCreator(colleagueName, termForRemindState, targets)
        )

    /**
     * Keyed with NOTIFICATION_LIST_SCREEN_KEY to match the constant above.
     */
    fun NotificationsListScreen() = FragmentScreen(
        key = NOTIFICATION_LIST_SCREEN_KEY,
        fragmentCreator = NotificationsListScreenCreator
    )

    fun DssOperationsHistoryScreen() = FragmentScreen(
        fragmentCreator = DssOperationsHistoryScreenCreator
    )

    fun DssCommandsScreen() = FragmentScreen(
        fragmentCreator = DssCommandsScreenCreator
    )

    /**
     * Opens an activity for the given URI through AppActivityByUriCreator.
     */
    fun AppActivityByUri(uri: Uri) = ActivityScreen(intentCreator = AppActivityByUriCreator(uri))

    // Links to an expired password page open the in-app password change screen
    fun WebScreen(url: String): Screen {
        // The match is a case-sensitive substring test on the whole URL, so "expiredpassword"
        // anywhere in the host, path or query sends the user to the in-app screen. Both branches
        // must keep returning a Screen.
        return if (url.contains("expiredpassword"))
            PasswordChangeScreen()
        else
            CustomTabsScreen(url)
    }

    /**
     * Calling this directly skips the expired-password check in WebScreen, so any URL opens
     * through CustomTabsScreenCreator.
     */
    fun CustomTabsScreen(url: String) = ActivityScreen(intentCreator = CustomTabsScreenCreator(url))

    fun ChangePhoneNumberScreen() = FragmentScreen(
        fragmentCreator = ChangePhoneNumberScreenCreator
    )

    /**
     * userId defaults to an empty string and is forwarded unchanged.
     */
    fun SalaryScreen(userId: String = "") = FragmentScreen(
        fragmentCreator = SalaryScreenCreator(userId)
    )

    /**
     * clearContainer goes to FragmentScreen itself rather than to the creator, and it defaults to
     * false here; it is the only method in this object that sets it, while every other fragment
     * screen uses FragmentScreen's own default. The creator receives image, placeholderImage,
     * isBirthday and isChatImage positionally.
     */
    fun PhotoViewerScreen(
        image: ImageHolder,
        placeholderImage: ImageHolder?,
        clearContainer: Boolean = false,
        isBirthday: Boolean = false,
        isChatImage: Boolean = false
    ) = FragmentScreen(
        clearContainer = clearContainer,
        fragmentCreator = PhotoViewerScreenCreator(
            image,
            placeholderImage,
            isBirthday,
            isChatImage
        )
    )

    /**
     * The parameter order here differs from the positional order ShareScreenCreator takes (fileUri,
     * shareType, title, appLink). Because title and appLink are both String?, swapping them still
     * compiles, so keep the mapping exact.
     */
    fun Share(
        title: String? = null,
        appLink: String? = null,
        fileUri: Uri? = null,
        shareType: String = "image/*"
    ) = ActivityScreen(intentCreator = ShareScreenCreator(fileUri, shareType, title, appLink))

    /**
     * mimeType may be null and is forwarded unchanged to OpenFileUriScreenCreator.
     */
    fun OpenFile(
        fileUri: Uri,
        mimeType: String?
    ) = ActivityScreen(intentCreator = OpenFileUriScreenCreator(fileUri, mimeType))

    /**
     * This overload takes a File and uses OpenFileScreenCreator, while the Uri overload takes a
     * MIME type and uses OpenFileUriScreenCreator.
     */
    fun OpenFile(file: File) = ActivityScreen(intentCreator = OpenFileScreenCreator(file))

    fun BirthdayScreen(employeeName: String) = FragmentScreen(
        fragmentCreator = BirthdayScreenCreator(employeeName)
    )

    /**
     * Unlike the other screens that take an appLink, this one has no default, so callers must pass
     * it, even if the value is null.
     */
    fun BiometricScreen(appLink: Uri?) = FragmentScreen(
        fragmentCreator = BiometricScreenCreator(appLink)
    )

    /**
     * Uses DialogScreen with the same trailing arguments as ChatOnboardingScreen.
     */
    fun SudirAuthScreen() = DialogScreen(SudirAuthScreenCreator, null, true)

    fun SudirAuthSuccessScreen() = FragmentScreen(
        fragmentCreator = SudirAuthSuccessScreenCreator
    )

    fun SudirServicesScreen() = FragmentScreen(
        fragmentCreator = SudirServicesScreenCreator
    )

    /**
     * Arguments are reordered positionally for ShareContactFileCreator (name, phone, uri, email,
     * company, job title). Several of them are Strings, so a wrong order compiles without warning.
     */
    fun ShareContactFile(
        cardUri: Uri,
        colleagueName: String,
        colleagueEmail: String?,
        companyName: String,
        jobTitle: String,
        phone: String
    ) = ActivityScreen(intentCreator = 
        ShareContactFileCreator(colleagueName, phone, cardUri, colleagueEmail, companyName, jobTitle)
    )

    /**
     * Grants read-only access (FLAG_GRANT_READ_URI_PERMISSION, not write) to the given package.
     * Only NullPointerException is caught, so any other exception from grantUriPermission reaches
     * the caller.
     */
    internal fun grantUriPermission(context: Context, packageName: String?, uri: Uri?) {
        try {
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: NullPointerException) {
            // The failure is logged with this object as the source and the grant is not retried,
            // so the caller continues as if the call had returned.
            logError(this, e)
        }
    }

}
