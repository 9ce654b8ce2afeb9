/*
 * A stateless singleton link for auth success. It has no domain, and it navigates to the success
 * screen, optionally after the chat tab.
 */
package applink2

import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

object SudirAuthSuccessAppLinkEntity: AppLinkEntity(), ChatTabProvider {

    /**
     * It returns null because the link carries no portal data.
     */
    override val portalDomain: String?
        get() = null

    override val screens: Array<Screen>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.SudirAuthSuccessScreen())

    override val screen: Screen
        get() = Screens.SudirAuthSuccessScreen()

    override val type: AppLinkType
        get() = AppLinkType.SUDIR_AUTH_SUCCESS
}
