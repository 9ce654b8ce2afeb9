package applink2

import applink.ChatTabProvider
import screen.ForwardMessageResult
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

/**
 * webViewUrl goes straight to WebScreen; portalDomain plays no part in navigation.
 */
data class WebUrlAppLinkEntity(
    override val portalDomain: String,
    val webViewUrl: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * The chat tab sits under the web screen; screen alone opens only the web view.
     */
    override val screens: Array<ForwardMessageResult>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.WebScreen(webViewUrl)
        )

    override val screen: ForwardMessageResult
        get() = Screens.WebScreen(webViewUrl)

    override val type: AppLinkType
        get() = AppLinkType.WEB_URL
}
