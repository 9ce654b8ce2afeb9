package applink2

import applink.ChatTabProvider
import screen.ForwardMessageResult
import features.isEnabled
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

/**
 * Handles only the eight types matched below. Any other type throws IllegalStateException when
 * screens or screen is read, not at construction.
 */
internal data class DefaultAppLinkEntity(
    override val type: AppLinkType,
    val id: String,
    override val portalDomain: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * Each array runs from the root screen to the target. Its last element is the same screen that
     * screen returns for that type.
     */
    override val screens: Array<ForwardMessageResult>
        get() = when (type) {
            AppLinkType.TASK_LINK -> arrayOf(
                Screens.TasksScreen(),
                Screens.TaskDetailScreen(id)
            )
            // Holiday task links start from the holidays list instead of the tasks list, but end
            // on the same task detail.
            AppLinkType.TASK_HOLIDAY_LINK -> arrayOf(
                Screens.HolidaysScreen(),
                Screens.TaskDetailScreen(id)
            )
            // Holiday planning, notice and signing links stack the chat tab, then the tasks list,
            // then the detail screen for id.
            AppLinkType.HOLIDAY_PLANNING_RESCHEDULING_AGREEMENT_LINK -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayReschedulingAgreementScreen(id),
            )
            AppLinkType.HOLIDAY_PLANNING_RESCHEDULING_TASK_LINK -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayReschedulingTaskScreen(id),
            )
            AppLinkType.HOLIDAY_NOTICE_LINK -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayNoticeScreen(id),
            )
            AppLinkType.HOLIDAY_ORDER_SIGNING_LINK -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayOrderSigningScreen(id),
            )
            AppLinkType.EVENT_LINK -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.NewsDetailScreen(id)
            )
            // Colleague links start from tabs on "colleagues" instead of the chat tab.
            AppLinkType.COLLEAGUE_LINK -> arrayOf(
                Screens.TabsScreen(
                    "colleagues",
                    PortalFeatureConstModel.FEATURE_CHAT.isEnabled()
                ),
                Screens.ColleagueScreen(id)
            )
            else -> throw IllegalStateException("wrong type")
        }

    /**
     * Keep these branches in step with screens when a type is added or removed.
     */
    override val screen: ForwardMessageResult
        get() = when (type) {
            AppLinkType.TASK_LINK -> Screens.TaskDetailScreen(id)
            AppLinkType.TASK_HOLIDAY_LINK -> Screens.TaskDetailScreen(id)
            AppLinkType.HOLIDAY_PLANNING_RESCHEDULING_AGREEMENT_LINK -> Screens.HolidayReschedulingAgreementScreen(id)
            AppLinkType.HOLIDAY_PLANNING_RESCHEDULING_TASK_LINK -> Screens.HolidayReschedulingTaskScreen(id)
            AppLinkType.HOLIDAY_NOTICE_LINK -> Screens.HolidayNoticeScreen(id)
            AppLinkType.HOLIDAY_ORDER_SIGNING_LINK -> Screens.HolidayOrderSigningScreen(id)
            AppLinkType.EVENT_LINK -> Screens.NewsDetailScreen(id)
            AppLinkType.COLLEAGUE_LINK -> Screens.ColleagueScreen(id)
            else -> throw IllegalStateException("wrong type")
        }
}
