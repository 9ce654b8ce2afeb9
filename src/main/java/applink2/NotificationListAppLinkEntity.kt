/*
 * A notification-list link opens the notifications list, either on its own or after the chat tab.
 * Its only data is the portal domain.
 */
package applink2

import android.net.Uri
import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

data class NotificationListAppLinkEntity(
    override val portalDomain: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * A missing "domain" query parameter becomes an empty string instead of failing, unlike the
     * chat link constructor.
     */
    constructor(uri: Uri): this(
        uri.getQueryParameter("domain") ?: ""
    )

    override val screens: Array<Screen>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.NotificationsListScreen()
        )

    override val screen: Screen
        get() = Screens.NotificationsListScreen()

    override val type: AppLinkType
        get() = AppLinkType.NOTIFICATION_LIST
}
