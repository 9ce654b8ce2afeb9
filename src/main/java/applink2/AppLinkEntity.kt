/*
 * Sealed base for app links: each subclass supplies a domain, a type, one target screen and a
 * screen chain, and openScreen shows the single target screen through RouterHolder's router.
 */
package applink2

import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType

sealed class AppLinkEntity {
    abstract val screens: Array<Screen>

    abstract val screen: Screen

    abstract val portalDomain: String?

    abstract val type: AppLinkType

    fun openScreen(){
        RouterHolder.router.show(screen)
    }
}
