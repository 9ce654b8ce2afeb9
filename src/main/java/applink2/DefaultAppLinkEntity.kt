/*
 * Maps task, holiday, document, news and employee link types to screens by a `when` on type, keyed
 * by one id. Both getters accept the same eight types and throw IllegalStateException for any
 * other, so an instance built with an unsupported type fails on the first read, not at
 * construction.
 */
package applink2

import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import features.FeatureToggles
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

data class DefaultAppLinkEntity(
    override val type: AppLinkType,
    val id: String,
    override val portalDomain: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * Each chain starts with a root screen and ends with the detail screen for id. For example,
     * HOLIDAYS_REQUEST with id "42" yields HolidaysScreen, then TaskDetailScreen("42").
     */
    override val screens: Array<Screen>
        get() = when (type) {
            AppLinkType.HOLIDAYS_FOR_APPROVING -> arrayOf(
                Screens.TasksScreen(),
                Screens.TaskDetailScreen(id)
            )
            AppLinkType.HOLIDAYS_REQUEST -> arrayOf(
                Screens.HolidaysScreen(),
                Screens.TaskDetailScreen(id)
            )
            // The four holiday and document cases share one three-step shape: chat tab, then tasks
            // list, then the specific detail screen.
            AppLinkType.HOLIDAY_RESCHEDULING_COORDINATION -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayReschedulingAgreementScreen(id),
            )
            AppLinkType.HOLIDAY_RESCHEDULING_FIX -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayReschedulingTaskScreen(id),
            )
            AppLinkType.HOLIDAY_NOTICE -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayNoticeScreen(id),
            )
            AppLinkType.DOCUMENT_SIGNING -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayOrderSigningScreen(id),
            )
            AppLinkType.NEWS -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.NewsDetailScreen(id)
            )
            // EMPLOYEES roots at the tabs screen on "colleagues" and passes the current chat
            // toggle, so the tab bar matches the feature state.
            AppLinkType.EMPLOYEES -> arrayOf(
                Screens.TabsScreen(
                    "colleagues",
                    FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)
                ),
                Screens.ColleagueScreen(id)
            )
            else -> throw IllegalStateException("wrong type")
        }

    /**
     * This returns the last element of the matching screens chain. Keep the two `when` blocks in
     * sync when adding a type.
     */
    override val screen: Screen
        get() = when (type) {
            AppLinkType.HOLIDAYS_FOR_APPROVING -> Screens.TaskDetailScreen(id)
            AppLinkType.HOLIDAYS_REQUEST -> Screens.TaskDetailScreen(id)
            AppLinkType.HOLIDAY_RESCHEDULING_COORDINATION -> Screens.HolidayReschedulingAgreementScreen(id)
            AppLinkType.HOLIDAY_RESCHEDULING_FIX -> Screens.HolidayReschedulingTaskScreen(id)
            AppLinkType.HOLIDAY_NOTICE -> Screens.HolidayNoticeScreen(id)
            AppLinkType.DOCUMENT_SIGNING -> Screens.HolidayOrderSigningScreen(id)
            AppLinkType.NEWS -> Screens.NewsDetailScreen(id)
            AppLinkType.EMPLOYEES -> Screens.ColleagueScreen(id)
            else -> throw IllegalStateException("wrong type")
        }
}
