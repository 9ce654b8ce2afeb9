/*
 * Wraps a URL to show in the web screen, with the chat tab as the chain's root. The domain is
 * stored but never used for navigation.
 */
package applink2

import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

data class WebUrlAppLinkEntity(
    override val portalDomain: String,
    val webViewUrl: String,
): AppLinkEntity(), ChatTabProvider {

    /**
     * The same webViewUrl is used in both getters, so screens always ends with the screen returned
     * by screen.
     */
    override val screens: Array<Screen>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.WebScreen(webViewUrl)
        )

    override val screen: Screen
        get() = Screens.WebScreen(webViewUrl)

    override val type: AppLinkType
        get() = AppLinkType.WEB_URL
}
