/*
 * Handles the two holiday-planning link types. Each resolves to a plan screen for id and an
 * optional year, and the chain roots at the chat tab and tasks list.
 */
package applink2

import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

data class HolidayPlanningAppLinkEntity(
    override val type: AppLinkType,
    val id: String,
    override val portalDomain: String,
    val year: Int?,
): AppLinkEntity(), ChatTabProvider {

    /**
     * year may be null and is passed to both plan screens unchanged. Any type other than the two
     * planning ones throws IllegalStateException.
     */
    override val screens: Array<Screen>
        get() = when (type) {
            AppLinkType.HOLIDAY_PLANNING -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayPlanScreen(id, year),
            )
            AppLinkType.HOLIDAY_PLANNING_COORDINATION -> arrayOf(
                ChatTabProvider.chatTab(),
                Screens.TasksScreen(),
                Screens.HolidayPlanAgreementScreen(id, year),
            )
            else -> throw IllegalStateException("wrong type")
        }

    /**
     * This mirrors the last element of screens for the same type.
     */
    override val screen: Screen
        get() = when (type) {
            AppLinkType.HOLIDAY_PLANNING -> Screens.HolidayPlanScreen(id, year)
            AppLinkType.HOLIDAY_PLANNING_COORDINATION -> Screens.HolidayPlanAgreementScreen(id, year)
            else -> throw IllegalStateException("wrong type")
        }
}
