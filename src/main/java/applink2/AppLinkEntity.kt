package applink2

import app.navigation.RouterHolder
import screen.ForwardMessageResult
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType

sealed class AppLinkEntity {
    abstract val screens: Array<ForwardMessageResult>

    abstract val screen: ForwardMessageResult

    abstract val portalDomain: String?

    abstract val type: AppLinkType

    /**
     * Navigates to screen alone on the current router; the screens chain is not used here.
     */
    fun openScreen(){
        RouterHolder.router.show(screen)
    }
}
