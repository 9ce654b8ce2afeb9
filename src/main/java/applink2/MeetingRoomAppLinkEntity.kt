/*
 * A meeting-room link carries only a path. It has no domain, and it exposes only the chain form,
 * which is the chat tab followed by the room-name screen for that path.
 */
package applink2

import applink.ChatTabProvider
import com.github.terrakok.cicerone.Screen
import ru.zalvitia.smartstaff.navigation.app_link.AppLinkType
import ru.zalvitia.smartstaff.ui.Screens

data class MeetingRoomAppLinkEntity(
    val path: String,
): AppLinkEntity(), ChatTabProvider {

    override val portalDomain: String?
        get() = null

    override val screens: Array<Screen>
        get() = arrayOf(
            ChatTabProvider.chatTab(),
            Screens.MeetingRoomNameScreen(path)
        )

    /**
     * Reading screen always throws, so calling openScreen on this entity throws as well; navigate
     * with screens instead.
     */
    override val screen: Screen
        get() = throw IllegalStateException("use forwardByDeeplinkFromRoot only")

    override val type: AppLinkType
        get() = AppLinkType.MEETING_ROOM
}
